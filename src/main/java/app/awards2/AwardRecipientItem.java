/*
 * Display row for a recipient counter, exposing its name, description and count, with an id taken
 * from the hash of the recipient's uuid.
 */
package app.awards2;

import app.awards.AwardsContext;
import app.recognition.model.KudosCounter;

public class AwardRecipientItem extends BaseItem
{
    protected final KudosCounter recipient;

    public AwardRecipientItem(final AwardsContext host, final KudosCounter recipient)
    {
        super(host);
        this.recipient = recipient;
    }

    @Override
    public int getId()
    {
        return recipient.getUuid().hashCode();
    }

    public String getRecipientIdText()
    {
        // The counter as plain decimal text, so 7 becomes "7".
        return String.valueOf(recipient.getCounter());
    }

    public String getName()
    {
        return recipient.getName();
    }

    public CharSequence getDescription()
    {
        return recipient.getDescription();
    }
}
