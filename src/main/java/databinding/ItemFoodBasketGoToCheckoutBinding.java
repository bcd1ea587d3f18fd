/*
 * Binds the basket's go-to-checkout row: tapping food_button asks the CheckoutViewModel to place
 * the order, and nothing else in the row is bound from the model.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.CheckoutViewModel;

public class ItemFoodBasketGoToCheckoutBinding extends RowBinding<CheckoutViewModel> {
    public ItemFoodBasketGoToCheckoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, CheckoutViewModel.class);
    }

    @Override
    protected void apply(CheckoutViewModel item) {
        BindingAdapters.click(find(R.id.food_button), v -> item.placeOrder());
    }
}
