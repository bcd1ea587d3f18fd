/*
 * List item for one received award. It exposes the giver's name, the reason text and the creation
 * date for display, and opens the award information dialog when tapped.
 */
package app.awards2;

import android.view.View;

import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.MainActivity;

import app.awards.AwardsContext;
import app.menu2.ProfileInfo2;
import app.recognition.model.Kudos;
import dialog.DialogController;

import java.util.TimeZone;

public class AwardDetailItem extends BaseItem
{
    private final Kudos award;
    private final ProfileInfo2 action;

    public AwardDetailItem(AwardsContext host, Kudos award)
    {
        super(host);
        this.award = award;
        // Looked up once, at construction, from the giver's profile initials through the host, and
        // kept in a final field.
        this.action = host.getStepContext(award.getGiver().getProfile().initials());
    }

    @Override
    public int getId()
    {
        return award.getUuid().hashCode();
    }

    public void onClick(final View unused)
    {
        final MainActivity context = MainActivity.getInstance();
        // The dialog is shown only while MainActivity has an instance that is not finishing;
        // otherwise the tap does nothing.
        if (context != null && !context.isFinishing()) {
            DialogController.create(new AwardInformationViewModel(host, award)).show(context);
        }
    }

    public ProfileInfo2 getAction()
    {
        return action;
    }

    public String getFormattedDate()
    {
        // Formatted in the device's default time zone with the app's shared date format.
        return award.getCreatedAt().format(
            TimeZone.getDefault(),
            ApiHelper.getDateFormat()
        );
    }

    public String getTitle()
    {
        return award.getGiver().getProfile().getFullName();
    }

    public String getStatus()
    {
        return award.getReason().getReason();
    }
}
