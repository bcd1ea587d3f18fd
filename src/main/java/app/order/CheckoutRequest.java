/*
 * Assembles the checkout payload for a basket. The constructor snapshots the basket id, a
 * PaymentRequest, the delivery mode, a fee charge, the address source, the discount and a
 * TotalsDiscount, and toJson turns them into one object. Any exception during toJson is printed,
 * and the partly built object is still returned.
 */
package app.order;

import androidx.annotation.NonNull;

import app.basket.Basket;
import app.cart.Store;
import app.delivery.DeliveryChoice;
import app.delivery.DeliveryMode;
import app.model.UserProfile2;

import shipping.ShippingInfo;

import com.fenvaza.mallcomm.Helpers.SessionManager2;

import org.json.JSONObject;

import app.json.JsonSerializable;

public class CheckoutRequest implements JsonSerializable {
    private final String basketId;
    private final PaymentRequest paymentRequest;
    private final DeliveryMode deliveryType;
    private final Charge fee;
    private final ShippingInfo deliveryAddressSource;
    private final Discount discount;
    private final TotalsDiscount totalsDiscount;

    public CheckoutRequest(Store store, Basket basket) {
        this.basketId = basket.getId();
        paymentRequest = new PaymentRequest(store, basket);
        DeliveryChoice delivery = basket.getDelivery();
        deliveryType = delivery.getDeliveryMode();
        if (deliveryType == DeliveryMode.delivery) {
            Charge deliveryCharge = store.getConfig().getDeliveryCharge();
            // For delivery, the fee keeps the name and target of the store's configured delivery
            // charge but takes its net from the basket's delivery price, with zero tax. With no
            // configured charge the fee is null, and toJson then omits the fee block.
            fee = deliveryCharge != null ?
                    new Charge(
                            store,
                            deliveryCharge.getName(),
                            deliveryCharge.getTarget(),
                            basket.getDeliveryPrice().getMinorAmount(),
                            0L) :
                    deliveryCharge;
            deliveryAddressSource = delivery.getAddress();
        } else {
            deliveryAddressSource = null;
            fee = new Charge(store, "Collection Fee", FeeTarget.delivery, 0L, 0L); /* 0 fee */
        }
        discount = basket.getDiscount();
        totalsDiscount = new TotalsDiscount(basket);
    }

    @Override
    public JSONObject toJson() {
        JSONObject out = new JSONObject();
        try {
            out.put("basketId", basketId);
            out.put("paymentRequest", paymentRequest.toJson());

            // delivery type and fee
            JSONObject delivery = new JSONObject();
            delivery.put("type", deliveryType.label());
            // include fee, when available

            if (fee != null) {
                JSONObject deliveryFee = new JSONObject();
                deliveryFee.put("type", "absolute");
                // The value is the gross in minor units; the fee's tax is 0 in both constructor
                // branches, so it equals the net.
                deliveryFee.put("value", fee.getGross().getMinorAmount());
                deliveryFee.put("target", fee.getTarget().toApiValue());

                delivery.put("fee", deliveryFee);
            }

            out.put("delivery", delivery);

            // append destination field
            JSONObject deliveryAddress = deliveryAddressSource != null ? deliveryAddressSource.toAddressJson() : null;
            // A null address source, as for collection, still yields an object, so the profile
            // fields below can be added.
            if (deliveryAddress == null) {
                deliveryAddress = new JSONObject();
            }

            // append required delivery parameters from customer profile
            UserProfile2 profile = SessionManager2.getInstance().profile;
            // Address values take precedence; profile fields only fill absent keys. A missing name
            // is built as first name, a space, then last name, so "Ann" and "Lee" give "Ann Lee".
            if (!deliveryAddress.has("email")) {
                deliveryAddress.put("email", profile.email);
            }
            if (!deliveryAddress.has("phone")) {
                deliveryAddress.put("phone", profile.phone);
            }
            if (!deliveryAddress.has("name")) {
                deliveryAddress.put("name", profile.firstName + " " + profile.lastName);
            }

            out.put("deliveryAddress", deliveryAddress);

            // include discount in the request
            out.put("discount", discount != null ? discount.toJson() : null);
            // When discount is null, the put above removes the "discount" key, as org.json's put
            // does with a null value; totals_discount is always written.
            out.put("totals_discount", totalsDiscount.toJson());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    @NonNull
    @Override
    public String toString() {
        return toJson().toString();
    }
}
