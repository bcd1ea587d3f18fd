package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.order.Order;

/**
 * The dispute dialog of an order (bind shows the order; button_submit and button_cancel are wired by the caller).
 */
public class DialogDisputeOrderBinding extends RowBinding<Order> {
    public DialogDisputeOrderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, Order.class);
    }

    @Override
    protected void apply(Order item) {
        BindingAdapters.text(find(R.id.dispute_order_ref), item.getOrderRef());
    }

    public void bind(Order order) {
        setItem(order);
        executePendingBindings();
    }

    public View getView() {
        return getRoot();
    }
}
