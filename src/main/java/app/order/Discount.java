/*
 * Parses a discount code, its description and a list of DiscountRule items from JSON, and writes
 * them back under the same keys. Each element of the "items" array becomes a DiscountRule through
 * createItem, with the store captured by the lambda. Equality and hashCode cover code, description
 * and the items list together.
 */
package app.order;

import androidx.core.util.ObjectsCompat;

import app.cart.Store;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

import app.json.JsonList;
import app.json.JsonSerializable;

public class Discount implements JsonSerializable {

    private final String code;
    private final String description;
    private final JsonList<DiscountRule> items;

    public Discount(Store store, final JSONObject in) {
        code = JsonHelper.getString(in, "code");
        description = JsonHelper.getString(in, "description");
        // Rule order follows the order of the "items" array, and toJson writes the items back
        // through this same list.
        items = new JsonList<>(JsonHelper.getArray(in, "items"), arg -> Discount.createItem(store, arg));
    }

    @Override
    public JSONObject toJson() {
        JSONObject out = new JSONObject();
        try {
            out.put("code", code);
            out.put("description", description);
            out.put("items", items.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Discount discount = (Discount) o;
        return ObjectsCompat.equals(code, discount.code) &&
                ObjectsCompat.equals(description, discount.description) &&
                ObjectsCompat.equals(items, discount.items);
    }

    /**
     * Static helper that lets the constructor's lambda build each rule from one array element.
     */
    private static DiscountRule createItem(Store store, JSONObject in) {
        return new DiscountRule(store, in);
    }

    public String getCode() {
        return code;
    }

    public JsonList<DiscountRule> getItems() {
        return items;
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(code, description, items);
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
