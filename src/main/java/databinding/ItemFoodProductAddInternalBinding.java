/*
 * Draws one product in the add-to-cart control: name, quantity and price text, and either an add
 * button or an adjust group whose buttons change the quantity through the item.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.CartItemViewModel;

public class ItemFoodProductAddInternalBinding extends RowBinding<CartItemViewModel> {
    public ItemFoodProductAddInternalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, CartItemViewModel.class);
    }

    @Override
    protected void apply(CartItemViewModel item) {
        BindingAdapters.text(find(R.id.food_name), item.getProductName());
        BindingAdapters.text(find(R.id.food_quantity), live(0, item.getQuantityText()));
        BindingAdapters.text(find(R.id.food_price), live(1, item.getPriceLabel()));
        // inCart picks the control. Out of the cart, only the add button shows. In the cart, the
        // adjust group shows only if getCanAdjust is also true, so both can be hidden at once.
        boolean inCart = isTrue(2, item.getInCart());
        BindingAdapters.visible(find(R.id.food_adjust), inCart && isTrue(3, item.getCanAdjust()));
        BindingAdapters.visible(find(R.id.food_add), !inCart);
        // Add and plus both call increment, so the first tap and later taps change the quantity
        // the same way.
        BindingAdapters.click(find(R.id.food_add), v -> item.increment());
        BindingAdapters.click(find(R.id.food_plus), v -> item.increment());
        BindingAdapters.click(find(R.id.food_minus), v -> item.decrement());
    }
}
