/*
 * Recipient row that also navigates: a tap opens the received-awards screen for this recipient and
 * the host's current store, and does nothing when there is no current store.
 */
package app.awards2;

import android.view.View;

import com.fenvaza.mallcomm.Helpers.NavigationManager;

import app.awards.AwardsContext;
import app.model.Category;
import app.recognition.model.KudosCounter;
import awards.AwardsReceivedAwardsFragment;

public class AwardRecipientActionItem extends AwardRecipientItem
{
    public AwardRecipientActionItem(AwardsContext host, KudosCounter recipient)
    {
        super(host, recipient);
    }

    public void onClick(final View unused)
    {
        Category currentStore = host.getCurrentStore();
        if (currentStore != null) {
            NavigationManager.getInstance().getCurrentTabNavigation().showFragment(AwardsReceivedAwardsFragment.newInstance(currentStore, recipient));
        }
    }
}
