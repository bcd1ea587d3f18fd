/*
 * Binds the order summary header from an OrderSummaryViewModel: getTitle goes into food_title, and
 * getSummary goes into food_detail through textOrGone. The row has no tap handling.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.OrderSummaryViewModel;

public class ItemFoodOrderSummaryBinding extends RowBinding<OrderSummaryViewModel> {
    public ItemFoodOrderSummaryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, OrderSummaryViewModel.class);
    }

    @Override
    protected void apply(OrderSummaryViewModel item) {
        BindingAdapters.text(find(R.id.food_title), item.getTitle());
        BindingAdapters.textOrGone(find(R.id.food_detail), item.getSummary());
    }
}
