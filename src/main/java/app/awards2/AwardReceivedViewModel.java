/*
 * Backs the award-received dialog. The congratulation text, the won message and the button label
 * are all resolved once, at construction. The see-award button opens the award information dialog
 * for the same award.
 */
package app.awards2;

import android.view.View;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import app.awards.AwardsContext;
import app.recognition.model.Kudos;
import dialog.DialogController;
import text.SortKeys;

public class AwardReceivedViewModel extends AwardDialogBase
{
    private final Kudos award;
    private final CharSequence wonMessage;
    private final CharSequence congratulationsText;
    private final CharSequence seeAwardLabel;

    public AwardReceivedViewModel(AwardsContext awardsContext, Kudos award)
    {
        super(awardsContext, R.layout.dialog_awards_award_received);

        this.award = award;
        this.congratulationsText = MallcommApplication.getStringRes(R.string.awards_received_congratulations);

        // Replaces the {{award_type_name}} placeholder with the award type's name, highlighted in
        // the dialog subtitle highlight colour.
        this.wonMessage = SortKeys.replacePlaceholderHighlighted(
            MallcommApplication.getStringRes(R.string.awards_received_you_have_won),
            "{{award_type_name}}",
            award.getType().getName(),
            MallcommApplication.getColorRes(R.color.dialog_text_subtitle_highlight_colour)
        );

        this.seeAwardLabel = MallcommApplication.getStringRes(R.string.awards_received_see_my_award);
    }

    public CharSequence getCongratulations()
    {
        return congratulationsText;
    }

    public CharSequence getWonMessage()
    {
        return wonMessage;
    }

    public String getAwardId()
    {
        return award.getType().getIcon();
    }

    public void onSeeAwardClick(final View unused)
    {
        // When there is no controller the tap does nothing; otherwise the same award opens in an
        // AwardInformationViewModel through the existing controller.
        DialogController dialog = getController();
        if (dialog != null) {
            dialog.open(new AwardInformationViewModel(host, award));
        }
    }

    public CharSequence getSeeAwardLabel()
    {
        return seeAwardLabel;
    }
}
