/*
 * Fills the award-won dialog from an AwardReceivedViewModel. The congratulation text and icon sit
 * at the top, then the won message, then a button whose label and tap come from the view model.
 * The icon is looked up from the award id, resolved as a server image name when it holds no "://".
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.AwardReceivedViewModel;

public class DialogAwardsAwardReceivedBinding extends RowBinding<AwardReceivedViewModel> {
    public DialogAwardsAwardReceivedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, AwardReceivedViewModel.class);
    }

    @Override
    protected void apply(AwardReceivedViewModel item) {
        BindingAdapters.text(find(R.id.award_title), item.getCongratulations());
        BindingAdapters.imageUrl(find(R.id.awards_icon), item.getAwardId());
        BindingAdapters.text(find(R.id.award_message), item.getWonMessage());
        BindingAdapters.text(find(R.id.award_see_button), item.getSeeAwardLabel());
        BindingAdapters.click(find(R.id.award_see_button), item::onSeeAwardClick);
    }
}
