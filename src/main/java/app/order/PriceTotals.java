/*
 * Holds an order's price breakdown in minor units (cost and admin fee, each as net, tax and gross)
 * plus the currency code, parsed from JSON with camelCase or snake_case keys. toJson always writes
 * camelCase, which the constructor also accepts, so its output parses back. getNetTotal adds net
 * and tax for both parts instead of using the stored gross values: net cost 1000, tax cost 200,
 * net admin fee 50 and tax admin fee 10 give 1260.
 */
package app.order;

import androidx.annotation.NonNull;

import app.cart.Store;

import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import org.json.JSONObject;

import app.json.JsonSerializable;

public class PriceTotals implements JsonSerializable {
    /**
     * totalPaymentPrice and the gross fields are carried through to toJson, but getNetTotal does
     * not read them.
     */
    private final long totalPaymentPrice;
    private final long netCost;
    private final long taxCost;
    private final long grossCost;
    private final long netAdminFee;
    private final long taxAdminFee;
    private final long grossAdminFee;
    private final String isoCurrencyCode;

    public PriceTotals(Store store, JSONObject in) {
        totalPaymentPrice = JsonHelper.getFirstLong(in,"totalPaymentPrice","total_payment_price");
        netCost = JsonHelper.getFirstLong(in,"netCost","net_cost");
        taxCost = JsonHelper.getFirstLong(in,"taxCost","tax_cost");
        grossCost = JsonHelper.getFirstLong(in,"grossCost","gross_cost");
        netAdminFee = JsonHelper.getFirstLong(in,"netAdminFee","net_admin_fee");
        taxAdminFee = JsonHelper.getFirstLong(in,"taxAdminFee","tax_admin_fee");
        grossAdminFee = JsonHelper.getFirstLong(in,"grossAdminFee","gross_admin_fee");
        isoCurrencyCode = JsonHelper.getFirstString(in,"isoCurrencyCode","iso_currency_code");
    }

    /**
     * Returns totals as JSONObject
     */
    @Override
    public JSONObject toJson() {
        JSONObject out = new JSONObject();
        try {
            out.put("totalPaymentPrice", totalPaymentPrice);
            out.put("netCost", netCost);
            out.put("taxCost", taxCost);
            out.put("grossCost", grossCost);
            out.put("netAdminFee", netAdminFee);
            out.put("taxAdminFee", taxAdminFee);
            out.put("grossAdminFee", grossAdminFee);
            out.put("isoCurrencyCode", isoCurrencyCode);
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }
        return out;
    }

    // cost plus admin fee, both with tax
    public long getNetTotal() { return netCost + taxCost + netAdminFee + taxAdminFee; }

    @NonNull
    @Override
    public String toString() {
        return toJson().toString();
    }
}
