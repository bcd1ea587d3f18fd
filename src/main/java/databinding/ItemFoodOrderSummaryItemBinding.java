/*
 * Binds an order summary line from an AddressViewModel: the title as text and the subtitle through
 * textOrGone. Nothing in the row is tappable.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.AddressViewModel;

public class ItemFoodOrderSummaryItemBinding extends RowBinding<AddressViewModel> {
    public ItemFoodOrderSummaryItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, AddressViewModel.class);
    }

    @Override
    protected void apply(AddressViewModel item) {
        BindingAdapters.text(find(R.id.food_title), item.getTitle());
        BindingAdapters.textOrGone(find(R.id.food_subtitle), item.getSubtitle());
    }
}
