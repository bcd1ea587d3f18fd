/*
 * Fills the shipping address dialog from a DeliveryAddress, showing only its street name and house
 * number; no other address part is bound here.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.delivery.DeliveryAddress;

public class DialogShippingAddressBinding extends RowBinding<DeliveryAddress> {
    public DialogShippingAddressBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, DeliveryAddress.class);
    }

    @Override
    protected void apply(DeliveryAddress item) {
        BindingAdapters.text(find(R.id.shipping_street), item.getStreetName());
        BindingAdapters.text(find(R.id.shipping_house_number), item.getHouseNumber());
    }
}
