/*
 * Binds the order dispute row: the whole row is hidden once the flag read through isTrue at index
 * 0 is true, and tapping food_button opens the dispute dialog.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.DisputeViewModel;

public class ItemFoodOrderDisputeBinding extends RowBinding<DisputeViewModel> {
    public ItemFoodOrderDisputeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, DisputeViewModel.class);
    }

    @Override
    protected void apply(DisputeViewModel item) {
        // getDisputeEnabled holds the order's disputed flag: an order is disputed once.
        BindingAdapters.visible(getRoot(), !isTrue(0, item.getDisputeEnabled()));
        BindingAdapters.click(find(R.id.food_button), v -> item.showDisputeDialog());
    }
}
