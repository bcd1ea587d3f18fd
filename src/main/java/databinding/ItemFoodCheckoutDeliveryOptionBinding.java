/*
 * Binds a delivery choice row: the mode's label as the title, the address text through textOrGone,
 * and a tap that calls DeliveryAddressDialog.toggle for the choice.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.delivery.DeliveryAddressDialog;
import app.delivery.DeliveryChoice;
import app.delivery.DeliveryMode;

public class ItemFoodCheckoutDeliveryOptionBinding extends RowBinding<DeliveryChoice> {
    public ItemFoodCheckoutDeliveryOptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, DeliveryChoice.class);
    }

    @Override
    protected void apply(DeliveryChoice item) {
        DeliveryMode mode = item.getDeliveryMode();
        // A null mode leaves the title null instead of calling label on it.
        BindingAdapters.text(find(R.id.food_title), mode != null ? mode.label() : null);
        BindingAdapters.textOrGone(find(R.id.food_subtitle), item.getAddressText());
        // The dialog's callback passes the same choice back to setItem, so the row can be rebound
        // after the dialog changes it.
        BindingAdapters.click(getRoot(), v -> DeliveryAddressDialog.toggle(item, () -> setItem(item)));
    }
}
