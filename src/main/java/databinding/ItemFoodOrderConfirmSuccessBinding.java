/*
 * Binds the order confirmation success row; its only bound behaviour is that tapping food_button
 * calls confirmOrder on the OrderConfirmationViewModel.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.OrderConfirmationViewModel;

public class ItemFoodOrderConfirmSuccessBinding extends RowBinding<OrderConfirmationViewModel> {
    public ItemFoodOrderConfirmSuccessBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, OrderConfirmationViewModel.class);
    }

    @Override
    protected void apply(OrderConfirmationViewModel item) {
        BindingAdapters.click(find(R.id.food_button), v -> item.confirmOrder());
    }
}
