/*
 * Binds the inside of the basket view button from a ProductStatusViewModel: the live count goes
 * into food_count and the live status into food_status. The outer ItemFoodBasketViewButtonBinding
 * hands its item down to this binding.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.ProductStatusViewModel;

public class ItemFoodBasketViewButtonInternalBinding extends RowBinding<ProductStatusViewModel> {
    public ItemFoodBasketViewButtonInternalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, ProductStatusViewModel.class);
    }

    @Override
    protected void apply(ProductStatusViewModel item) {
        BindingAdapters.text(find(R.id.food_count), live(0, item.getCount()));
        BindingAdapters.text(find(R.id.food_status), live(1, item.getStatus()));
    }
}
