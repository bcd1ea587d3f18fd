package app.delivery;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.fenvaza.mallcomm.MainActivity;
import com.mallcommapp.savills.brightonmarina.R;

import databinding.DialogShippingAddressBinding;
import y9.DialogHelper;

/**
 * The basket's delivery choice as its checkout row offers it: a tap on a collected order asks for
 * the delivery address (a street of the store's cities and a house number) and makes it a delivery;
 * a tap on a delivered order makes it a collection again.
 */
public class DeliveryAddressDialog {

    public static void toggle(DeliveryChoice choice, Runnable changed) {
        if (choice.getDeliveryMode() == DeliveryMode.delivery) {
            choice.setDeliveryMode(DeliveryMode.collect);
            changed.run();
            return;
        }
        MainActivity activity = MainActivity.getInstance();
        if (activity == null) return;

        Dialog dialog = DialogHelper.createDialog(activity);
        DialogShippingAddressBinding form = (DialogShippingAddressBinding) DialogHelper.inflateBinding(activity, dialog, R.layout.dialog_shipping_address);
        form.setItem(choice.getAddress());
        form.executePendingBindings();
        View view = form.getRoot();
        EditText street = view.findViewById(R.id.shipping_street);
        EditText houseNumber = view.findViewById(R.id.shipping_house_number);
        view.findViewById(R.id.button_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.button_submit).setOnClickListener(v -> {
            String name = street.getText().toString().trim();
            for (City city : choice.getCities().getCities()) {
                for (Street known : city.getStreets()) {
                    if (known.getName().equalsIgnoreCase(name)) {
                        DeliveryAddress address = choice.getAddress();
                        address.setCity(city.getId(), city.getName());
                        address.setHouseNumber(houseNumber.getText().toString().trim());
                        address.setStreet(known.getId(), known.getName());
                        choice.setDeliveryMode(DeliveryMode.delivery);
                        dialog.dismiss();
                        changed.run();
                        return;
                    }
                }
            }
            street.setError(activity.getString(R.string.ordering_delivery_street_unknown));
        });
        dialog.show();
    }
}
