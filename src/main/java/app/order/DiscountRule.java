/*
 * Parses one discount rule (a target, a type and a numeric value) and computes the adjustment it
 * makes to a Money amount. applyTo returns a negative amount to add to a price, or zero. Equality,
 * hashCode and toJson use all three fields, and NULL enums become null in toJson, which org.json's
 * put treats as removing the key.
 */
package app.order;

import androidx.core.util.ObjectsCompat;

import app.cart.Store;
import app.model.Money;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

import app.json.JsonSerializable;

public class DiscountRule implements JsonSerializable {
    private final DiscountTarget target;
    private final DiscountType type;
    private final long value;

    public DiscountRule(Store store, JSONObject in) {
        target = DiscountTarget.fromValue(JsonHelper.getString(in, "target"));
        type = DiscountType.fromValue(JsonHelper.getString(in, "type"));
        value = JsonHelper.getLong(in, "value");
    }

    public Money applyTo(Money money) {
        // free gives the negated amount, percent gives the negated share, anything else gives 0
        switch (type) {
            case free:
                // A free rule on 1500 minor units returns -1500, cancelling the whole amount.
                money = Money.withAmount(money, -money.getMinorAmount());
                break;
            case percent:
                // The value is cast to int before use; a percent rule with value 10 returns the
                // negation of money.percentOf(10).
                Money fee = money.percentOf((int) value);
                money = Money.withAmount(money, -fee.getMinorAmount());
                break;
            default:
                // Covers DiscountType.NULL, which missing or unknown "type" values become, so such
                // rules change nothing.
                return Money.withAmount(money, 0L);
        }

        return money;
    }

    @Override
    public JSONObject toJson() {
        JSONObject out = new JSONObject();
        try {
            out.put("target", target.toApiValue());
            out.put("type", type.toApiValue());
            out.put("value", value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return out;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DiscountRule that = (DiscountRule) o;
        return ObjectsCompat.equals(target, that.target) &&
                ObjectsCompat.equals(type, that.type) &&
                ObjectsCompat.equals(value, that.value);
    }

    public DiscountTarget getTarget() {
        return target;
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(target, type, value);
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
