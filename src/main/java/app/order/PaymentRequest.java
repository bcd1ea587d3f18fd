package app.order;

import app.basket.Basket;
import app.cart.Store;

import org.json.JSONObject;

import app.json.JsonSerializable;

/**
 * The amount to be paid for a basket, in minor units of the store's currency.
 */
public class PaymentRequest implements JsonSerializable {
    private final String currency;
    private final long amount;

    public PaymentRequest(Store store, Basket basket) {
        currency = store.getCurrencyCode();
        amount = basket.getTotal().getMinorAmount();
    }

    @Override
    public JSONObject toJson() {
        JSONObject out = new JSONObject();
        try {
            out.put("currency", currency);
            out.put("amount", amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }
}
