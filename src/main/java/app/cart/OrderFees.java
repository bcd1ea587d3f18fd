/*
 * Holds the fee lines for an order at one store, parsed from JSON into Charge objects. After
 * parsing, the constructor normalises two fees by name. An "Admin Fees" charge is given the admin
 * target. A "Delivery Fee" charge is given the delivery target, or is added with default amounts
 * when missing. The getters look fees up by target, so they depend on that normalisation.
 */
package app.cart;

import app.model.Money;
import app.order.Charge;
import app.order.FeeTarget;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

import app.json.JsonList;

public class OrderFees
{
    private final Store store;
    private final String currencyCode;
    private final JsonList<Charge> fees;

    /**
     * This form starts with no charges and adds no default delivery fee, so both fee getters find
     * no match.
     */
    public OrderFees(final Store store) {
        this.store = store;
        this.currencyCode = "";
        this.fees = new JsonList<>();
    }

    public OrderFees(final Store store, final JSONObject json) {
        this.store = store;
        currencyCode = JsonHelper.getString(json, "currencyCode");
        fees = new JsonList<>(JsonHelper.getArray(json, "fees"), j -> OrderFees.createFee(store, j));

        // Only the one charge that find returns is rewritten. Its name and its net and tax minor
        // amounts are kept, and only the target changes.
        final Charge adminFee0 = this.fees.find(OrderFees::isAdminFeeByName);
        if (adminFee0 != null && adminFee0.getTarget() != FeeTarget.admin) {
            this.fees.replace(
                adminFee0,
                new Charge(
                    store,
                    adminFee0.getName(),
                    FeeTarget.admin,
                    adminFee0.getNet().getMinorAmount(),
                    adminFee0.getTax().getMinorAmount()
                )
            );
        }

        final Charge deliveryFee0 = this.fees.find(OrderFees::isDeliveryFeeByName);
        // A missing delivery fee is added with a net of 900 minor units and no tax.
        if (deliveryFee0 == null) {
            // no delivery fee sent: add the default one
            this.fees.add(
                new Charge(
                    store,
                    "Delivery Fee",
                    FeeTarget.delivery,
                    900L,
                    0L
                )
            );
        } else if (deliveryFee0.getTarget() != FeeTarget.delivery) {
            // The replacement keeps the net and tax amounts and sets the delivery target.
            this.fees.replace(
                deliveryFee0,
                new Charge(
                    store,
                    "Delivery Fee",
                    FeeTarget.delivery,
                    deliveryFee0.getNet().getMinorAmount(),
                    deliveryFee0.getTax().getMinorAmount()
                )
            );
        }
    }

    private static boolean isAdminFee(Charge fee)
    {
        return fee.getTarget() == FeeTarget.admin;
    }

    private static boolean isDeliveryFee(Charge fee)
    {
        return fee.getTarget() == FeeTarget.delivery;
    }

    private static Charge createFee(final Store store, final JSONObject json)
    {
        return new Charge(store, json);
    }

    private static boolean isAdminFeeByName(Charge charge)
    {
        return "Admin Fees".equals(charge.getName());
    }

    private static boolean isDeliveryFeeByName(Charge charge)
    {
        return "Delivery Fee".equals(charge.getName());
    }

    public Charge getAdminFee()
    {
        return fees.find(OrderFees::isAdminFee);
    }

    public Store getStore()
    {
        return this.store;
    }

    public Charge getDeliveryFee()
    {
        return fees.find(OrderFees::isDeliveryFee);
    }

    public Money getFeesAsync()
    {
        // Returns a fixed amount of 4000 converted by the store; it does not read the parsed fees.
        return store.toMoney(4000L);
    }
}
