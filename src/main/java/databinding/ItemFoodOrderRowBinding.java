/*
 * Binds one order row from an OrderRowViewModel: the title, the optional subtitle through
 * textOrGone, and the amount as text. A tap anywhere on the row root forwards to the model's
 * onClick.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.OrderRowViewModel;

public class ItemFoodOrderRowBinding extends RowBinding<OrderRowViewModel> {
    public ItemFoodOrderRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, OrderRowViewModel.class);
    }

    @Override
    protected void apply(OrderRowViewModel item) {
        BindingAdapters.text(find(R.id.food_title), item.getTitle());
        BindingAdapters.textOrGone(find(R.id.food_subtitle), item.getSubtitle());
        BindingAdapters.text(find(R.id.food_amount), item.getAmount());
        BindingAdapters.click(getRoot(), item::onClick);
    }
}
