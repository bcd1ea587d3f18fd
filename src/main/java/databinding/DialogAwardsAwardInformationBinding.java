/*
 * Fills the award information dialog from an AwardInformationViewModel: title, icon, heading,
 * description, date texts, and the report label with its revoke button. The label's text comes
 * through slot 0, whether the report action is available through slot 1, and the flag state
 * through slot 2; these three decide what the report part shows and what a tap on it does.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.AwardInformationViewModel;

public class DialogAwardsAwardInformationBinding extends RowBinding<AwardInformationViewModel> {
    public DialogAwardsAwardInformationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, AwardInformationViewModel.class);
    }

    @Override
    protected void apply(AwardInformationViewModel item) {
        BindingAdapters.text(find(R.id.award_title), item.getTitle());
        // imageUrl treats a value without "://" as a server image name, resolving it through
        // ApiHelper.
        BindingAdapters.imageUrl(find(R.id.awards_icon), item.getRecipientId());
        BindingAdapters.text(find(R.id.award_heading), item.getHeading());
        BindingAdapters.text(find(R.id.award_description), item.getRecipientDescription());
        BindingAdapters.text(find(R.id.award_giver), item.getDateText());
        BindingAdapters.text(find(R.id.award_date), item.getFormattedDate());
        BindingAdapters.text(find(R.id.award_flag_label), live(0, item.getFlagLabel()));
        // The label's visibility comes from hasFlagLabel, separately from the text bound through
        // slot 0.
        BindingAdapters.visible(find(R.id.award_flag_label), item.hasFlagLabel());
        boolean actionVisible = isTrue(1, item.getActionVisible());
        AwardInformationViewModel.FlagState state = live(2, item.getFlagState());
        // The label is the report action ("Report"); a reported award shows "Reported | " and the revoke button.
        BindingAdapters.visible(find(R.id.award_flag_revoke_button), actionVisible && state == AwardInformationViewModel.FlagState.Revocable);
        // With the action unavailable, the label gets a null listener, so tapping it does nothing.
        BindingAdapters.click(find(R.id.award_flag_label), actionVisible ? item::onActionClick : null);
        // Both views call the same onActionClick. The revoke button is only visible when the
        // action is available and the state is Revocable.
        BindingAdapters.click(find(R.id.award_flag_revoke_button), item::onActionClick);
    }
}
