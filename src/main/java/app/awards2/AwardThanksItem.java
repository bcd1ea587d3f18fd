/*
 * Thank-you row shown after an award is given. The subtitle's {{receiver_name}} placeholder is
 * filled once, at construction, with the awards state's profile name, and the subtitle's hash
 * serves as the row id.
 */
package app.awards2;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import app.awards.AwardsContext;
import text.SortKeys;

public class AwardThanksItem extends BaseItem
{
    private final CharSequence subtitle;

    public AwardThanksItem(final AwardsContext host)
    {
        super(host);
        this.subtitle = SortKeys.replacePlaceholder(
            MallcommApplication.getStringRes(R.string.awards_give_step5_thanks_subtitle_received_text),
            "{{receiver_name}}",
            host.getAwardsState().getProfileName()
        );
    }

    @Override
    public int getId()
    {
        return subtitle.hashCode();
    }

    public CharSequence getSubtitle()
    {
        return subtitle;
    }
}
