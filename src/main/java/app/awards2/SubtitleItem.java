/*
 * Row carrying only a subtitle string. Its id is always 0, so the id cannot tell it apart from
 * other zero-id rows.
 */
package app.awards2;

import app.awards.AwardsContext;

public class SubtitleItem extends BaseItem
{

    private final String subtitle;

    public SubtitleItem(AwardsContext host, String subtitle)
    {
        super(host);
        this.subtitle = subtitle;
    }

    @Override
    public int getId()
    {
        return 0;
    }

    public String getSubtitle()
    {
        return subtitle;
    }
}
