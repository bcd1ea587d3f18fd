/*
 * Captures basket totals in minor currency units as public final fields, either from a live Basket
 * or from a JSON payload. toJson writes the snake_case keys that the JSON constructor reads back.
 * The delivery mode is written through label() and read back through DeliveryMode.fromString.
 */
package app.order;

import androidx.annotation.NonNull;

import app.basket.Basket;
import app.delivery.DeliveryMode;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

import app.json.JsonSerializable;

public class OrderSummary implements JsonSerializable {
      public final long subtotal;
      public final DeliveryMode deliveryType;
      public final long deliveryCost;
      public final String discountCode;
      public final long discountValue;
      public final long adminFee;
      public final long totalValue;

    public OrderSummary(Basket basket) {
        subtotal = basket.getSubtotal().getMinorAmount();
        deliveryType = basket.getDelivery().getDeliveryMode();
        deliveryCost = basket.getDeliveryPrice().getMinorAmount();
        // Without a discount the code is null, and toJson then drops the "discount_code" key,
        // because org.json's put removes a key given a null value.
        discountCode = basket.getDiscount() != null ? basket.getDiscount().getCode() : null;
        discountValue = basket.getDiscountValue().getMinorAmount();
        adminFee = basket.getAdminFee().getMinorAmount();
        // Each value is copied as a long at construction, so later basket changes do not alter
        // this summary.
        totalValue = basket.getTotal().getMinorAmount();
    }

    @Override
    public JSONObject toJson() {
        JSONObject out = new JSONObject();
        try {
            out.put("subtotal", subtotal);
            out.put("delivery_type", deliveryType.label());
            out.put("delivery_cost", deliveryCost);
            out.put("discount_code", discountCode);
            out.put("discount_value", discountValue);
            out.put("admin_fee", adminFee);
            out.put("total_value", totalValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Rebuilds a summary from JSON, reading every field by its snake_case key.
     */
    public OrderSummary(JSONObject payload) {
        subtotal = JsonHelper.getLong(payload, "subtotal");
        deliveryType = DeliveryMode.fromString((JsonHelper.getString(payload, "delivery_type")));
        deliveryCost = JsonHelper.getLong(payload, "delivery_cost");
        discountCode = JsonHelper.getString(payload, "discount_code");
        discountValue = JsonHelper.getLong(payload, "discount_value");
        adminFee = JsonHelper.getLong(payload, "admin_fee");
        totalValue = JsonHelper.getLong(payload, "total_value");
    }

    @NonNull
    @Override
    public String toString() {
        return toJson().toString();
    }


}
