/*
 * Holds a named fee as net and tax amounts in minor currency units, with a FeeTarget naming what
 * it applies to. Either constructor also converts both amounts to Money through the store, so the
 * store's currency shapes those values. Those Money fields are transient, and only the raw longs
 * and the target go into toJson. toString adds the formatted Money values and the gross on top of
 * that JSON for display.
 */
package app.order;

import androidx.annotation.NonNull;
import androidx.core.util.ObjectsCompat;

import app.cart.Store;
import app.model.Money;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

import app.json.JsonSerializable;

public class Charge implements JsonSerializable {
    private final String name;
    private final transient Money netPrice;
    private final long net;
    private final transient Money taxPrice;
    private final long tax;
    private final FeeTarget target;

    public Charge(Store store, @NonNull JSONObject in) {
        name = JsonHelper.getString(in, "name");
        net = JsonHelper.getLong(in, "net");
        tax = JsonHelper.getLong(in, "tax");
        // Missing, empty or unrecognised "target" values all become FeeTarget.NULL rather than
        // failing.
        target = FeeTarget.fromValue(JsonHelper.getString(in, "target"));
        // store must be non-null; its currency fixes the money format.
        netPrice = store.toMoney(net);
        taxPrice = store.toMoney(tax);
    }

    public Charge(Store store, String description, FeeTarget target, long net, long tax) {
        name = description;
        this.net = net;
        this.tax = tax;
        this.target = target;
        netPrice = store.toMoney(net);
        taxPrice = store.toMoney(tax);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Charge charge = (Charge) o;
        // Equality and hashCode use name, net and tax only, so two charges that differ just in
        // target compare equal and share a hash.
        return ObjectsCompat.equals(name, charge.name) &&
                ObjectsCompat.equals(net, charge.net) &&
                ObjectsCompat.equals(tax, charge.tax);
    }

    @Override
    public JSONObject toJson() {
        JSONObject out = new JSONObject();
        try {
            out.put("name", name);
            out.put("net", net);
            out.put("tax", tax);
            out.put("target", target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    @Override
    public String toString() {
        JSONObject out = toJson();
        try {
            // These puts replace the raw long net and tax from toJson with the Money values, so
            // the string shows formatted amounts rather than minor units.
            out.put("net", netPrice);
            out.put("tax", taxPrice);
            out.put("gross", getGross());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toString();
    }

    public Money getGross() {
        // Gross is net plus tax; for example, net 500 and tax 100 give a Money of 600 minor units.
        return netPrice.add(taxPrice);
    }

    public String getName() {
        return name;
    }

    public Money getNet() {
        return netPrice;
    }

    public FeeTarget getTarget() {
        return target;
    }

    public Money getTax() {
        return taxPrice;
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(name, net, tax);
    }
}
