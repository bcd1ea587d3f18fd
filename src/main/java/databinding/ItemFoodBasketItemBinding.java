/*
 * Binds one basket line from a CartLineViewModel: the item name as text, and the food_check
 * checkbox bound with twoWayChecked to the line's selected value at index 0.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.CartLineViewModel;

public class ItemFoodBasketItemBinding extends RowBinding<CartLineViewModel> {
    public ItemFoodBasketItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, CartLineViewModel.class);
    }

    @Override
    protected void apply(CartLineViewModel item) {
        BindingAdapters.text(find(R.id.food_name), item.getItemName());
        twoWayChecked(find(R.id.food_check), item.getSelected(), 0);
    }
}
