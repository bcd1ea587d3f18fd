/*
 * List row for one nominee and their award count. Tapping it opens that receiver's awards screen
 * in the current tab, for the host's current store.
 */
package app.awards2;

import android.view.View;

import com.fenvaza.mallcomm.Helpers.NavigationManager;

import app.awards.AwardsContext;
import app.menu2.ProfileInfo2;
import app.model.Category;
import app.recognition.model.AwardCount;
import awards.ReceiverAwardsFragment;

public class AwardNomineeItem extends BaseItem
{
    private final AwardCount nominee;
    private final ProfileInfo2 action;

    public AwardNomineeItem(AwardsContext host, AwardCount nominee)
    {
        super(host);
        this.nominee = nominee;
        // Looked up once from the receiver's initials through the host, and kept.
        this.action = host.getStepContext(nominee.getReceiver().initials());
    }

    public void onClick(final View unused)
    {
        final Category currentStore = host.getCurrentStore();
        // Without a current store the tap does nothing.
        if (currentStore != null) {
            NavigationManager.getInstance().getCurrentTabNavigation().showFragment(ReceiverAwardsFragment.newInstance(currentStore, nominee));
        }
    }

    @Override
    public int getId()
    {
        return nominee.getReceiver().getUuid().hashCode();
    }

    public ProfileInfo2 getAction()
    {
        return action;
    }

    public String getLabel()
    {
        // Wraps the count in brackets, so a count of 3 shows as "(3)".
        return "(" + nominee.getCount() + ")";
    }

    public String getName()
    {
        return nominee.getReceiver().getFullName();
    }
}
