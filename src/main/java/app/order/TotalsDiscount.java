/*
 * The discount is built from a basket when an order is placed, or read back from JSON, and written
 * out as JSON.
 */
package app.order;

import app.basket.Basket;
import app.cart.Store;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

import app.json.JsonSerializable;

/**
 * The discount taken off an order's totals: the code and its value in minor units (zero or
 * negative).
 */
public class TotalsDiscount implements JsonSerializable {
    private final String code;
    private final long value;

    public TotalsDiscount(Basket basket) {
        // With no discount on the basket the code is null.
        code = basket.getDiscount() != null ? basket.getDiscount().getCode() : null;
        value = basket.getDiscountValue().getMinorAmount();
    }

    /**
     * store is not used; only the two JSON fields are read.
     */
    public TotalsDiscount(Store store, JSONObject in) {
        code = JsonHelper.getString(in, "code");
        value = JsonHelper.getLong(in, "value");
    }

    @Override
    public JSONObject toJson() {
        JSONObject out = new JSONObject();
        try {
            // org.json removes a key when given null, so a null code is left out of the output.
            out.put("code", code);
            out.put("value", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }
}
