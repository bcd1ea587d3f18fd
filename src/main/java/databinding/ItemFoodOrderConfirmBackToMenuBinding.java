/*
 * Binds the back-to-menu button of the order confirmation. food_button gets both its label and its
 * click handler from the OrderActionsViewModel, and the handler is the model's onClick method
 * reference.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.OrderActionsViewModel;

public class ItemFoodOrderConfirmBackToMenuBinding extends RowBinding<OrderActionsViewModel> {
    public ItemFoodOrderConfirmBackToMenuBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, OrderActionsViewModel.class);
    }

    @Override
    protected void apply(OrderActionsViewModel item) {
        BindingAdapters.text(find(R.id.food_button), item.getLabel());
        BindingAdapters.click(find(R.id.food_button), item::onClick);
    }
}
