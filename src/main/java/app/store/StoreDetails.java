package app.store;

import app.cart.Store;
import app.order.Charge;

import catalog.MenuItem;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A food store's details: id, name, the fulfilment types it offers (collection only when none are
 * given) and the fees of its "config": delivery_charge and admin_fee.
 */
public class StoreDetails {
    private final int id;
    private final String name;
    private final List<MenuItem.FulfilmentType> fulfilment = new ArrayList<>();
    private final Charge deliveryCharge;
    private final Charge adminFee;

    public StoreDetails(Store store, JSONObject json) {
        id = JsonHelper.getInt(json, "id");
        name = JsonHelper.getString(json, "name");
        JSONArray types = JsonHelper.getArray(json, "fulfilment");
        for (int i = 0; types != null && i < types.length(); i++) {
            MenuItem.FulfilmentType type = MenuItem.FulfilmentType.fromValue(types.optString(i));
            if (type != null) {
                fulfilment.add(type);
            }
        }
        if (fulfilment.isEmpty()) {
            fulfilment.add(MenuItem.FulfilmentType.collection);
        }
        JSONObject config = JsonHelper.getObject(json, "config");
        JSONObject delivery = JsonHelper.getObject(config, "delivery_charge");
        JSONObject admin = JsonHelper.getObject(config, "admin_fee");
        deliveryCharge = delivery != null ? new Charge(store, delivery) : null;
        adminFee = admin != null ? new Charge(store, admin) : null;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean offers(MenuItem.FulfilmentType type) {
        return fulfilment.contains(type);
    }

    /**
     * The store's delivery fee, or null when it charges none.
     */
    public Charge getDeliveryCharge() {
        return deliveryCharge;
    }

    /**
     * The store's admin fee, or null when it charges none.
     */
    public Charge getAdminFee() {
        return adminFee;
    }
}
