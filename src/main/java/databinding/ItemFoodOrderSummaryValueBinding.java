/*
 * Binds one charge line of an order summary: the charge name as text, and its gross Money
 * formatted into food_amount.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.model.Money;
import app.order.Charge;

public class ItemFoodOrderSummaryValueBinding extends RowBinding<Charge> {
    public ItemFoodOrderSummaryValueBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, Charge.class);
    }

    @Override
    protected void apply(Charge item) {
        BindingAdapters.text(find(R.id.food_title), item.getName());
        Money gross = item.getGross();
        // A charge without a gross amount passes null to text rather than calling format.
        BindingAdapters.text(find(R.id.food_amount), gross != null ? gross.format() : null);
    }
}
