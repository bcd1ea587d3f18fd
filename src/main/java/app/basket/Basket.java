package app.basket;

import app.cart.Store;
import app.delivery.DeliveryChoice;
import app.delivery.DeliveryMode;
import app.model.Money;
import app.order.Charge;
import app.order.Discount;
import app.order.DiscountRule;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import v8.Payment;

/**
 * The products chosen from one store, with the delivery choice and the discount code, and the
 * totals they make: subtotal + delivery price + admin fee + discount value (the discount value is
 * negative or zero). Amounts are in the store's currency, in minor units.
 */
public class Basket {

    /**
     * One product with one option (0 for none) in the basket, at the unit price it was added with.
     */
    public static class Line {
        private final int productId;
        private final int optionId;
        private final String name;
        private final long unitPrice;
        private int quantity;

        Line(int productId, int optionId, String name, long unitPrice, int quantity) {
            this.productId = productId;
            this.optionId = optionId;
            this.name = name;
            this.unitPrice = unitPrice;
            this.quantity = quantity;
        }

        public int getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public long getUnitPrice() {
            return unitPrice;
        }

        public int getQuantity() {
            return quantity;
        }
    }

    protected final Store store;
    private final String id;
    private final List<Line> lines = new ArrayList<>();
    private final DeliveryChoice delivery;
    private Discount discount;

    /**
     * Reads {id, items[{product_id, option_id, name, unit_price, quantity}], delivery_type,
     * discount}; a null object gives an empty basket with a new id.
     */
    public Basket(Store store, JSONObject json) {
        this.store = store;
        String basketId = JsonHelper.getString(json, "id");
        this.id = basketId != null && !basketId.isEmpty() ? basketId : UUID.randomUUID().toString();
        JSONArray items = JsonHelper.getArray(json, "items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = JsonHelper.getObjectAt(items, i);
                lines.add(new Line(JsonHelper.getInt(item, "product_id"), JsonHelper.getInt(item, "option_id"),
                        JsonHelper.getString(item, "name"), JsonHelper.getLong(item, "unit_price"), JsonHelper.getInt(item, "quantity")));
            }
        }
        delivery = new DeliveryChoice(null, store.getCities());
        if ("delivery".equals(JsonHelper.getString(json, "delivery_type"))) {
            delivery.setDeliveryMode(DeliveryMode.delivery);
        }
        JSONObject discountJson = JsonHelper.getObject(json, "discount");
        discount = discountJson != null ? new Discount(store, discountJson) : null;
    }

    public String getId() {
        return id;
    }

    public List<Line> getLines() {
        return lines;
    }

    private Line findLine(int productId, int optionId) {
        for (Line line : lines) {
            if (line.productId == productId && line.optionId == optionId) {
                return line;
            }
        }
        return null;
    }

    /**
     * The product's quantity over all its options.
     */
    public synchronized int quantityOf(int productId) {
        int quantity = 0;
        for (Line line : lines) {
            if (line.productId == productId) {
                quantity += line.quantity;
            }
        }
        return quantity;
    }

    /**
     * Adds change (negative to remove) to the quantity of the product with the option and returns
     * the line's new quantity. A line whose quantity falls to zero is removed, and 0 is returned.
     */
    public synchronized int add(int productId, int optionId, String name, long unitPrice, int change) {
        Line line = findLine(productId, optionId);
        if (line == null) {
            if (change <= 0) {
                return 0;
            }
            line = new Line(productId, optionId, name, unitPrice, 0);
            lines.add(line);
        }
        line.quantity += change;
        if (line.quantity <= 0) {
            lines.remove(line);
            return 0;
        }
        return line.quantity;
    }

    public synchronized int getItemCount() {
        int count = 0;
        for (Line line : lines) {
            count += line.quantity;
        }
        return count;
    }

    public DeliveryChoice getDelivery() {
        return delivery;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void applyDiscount(Discount discount) {
        this.discount = discount;
        // The basket's summaries refresh on a Payment event of the store.
        EventBus.getDefault().post(new Payment(store.getCustomerId()));
    }

    public synchronized Money getSubtotal() {
        long sum = 0;
        for (Line line : lines) {
            sum += line.unitPrice * line.quantity;
        }
        return store.toMoney(sum);
    }

    /**
     * The store's delivery fee when the basket is to be delivered, else zero.
     */
    public Money getDeliveryPrice() {
        Charge fee = store.getConfig().getDeliveryCharge();
        if (delivery.getDeliveryMode() != DeliveryMode.delivery || fee == null) {
            return store.toMoney(0L);
        }
        return fee.getGross();
    }

    public Money getAdminFee() {
        Charge fee = store.getConfig().getAdminFee();
        return fee != null ? fee.getGross() : store.toMoney(0L);
    }

    /**
     * The sum of the discount's rules, each applied to its target: the subtotal for "total", the
     * delivery price for "delivery".
     */
    public Money getDiscountValue() {
        Money value = store.toMoney(0L);
        if (discount != null) {
            for (DiscountRule rule : discount.getItems()) {
                switch (rule.getTarget()) {
                    case total:
                        value = value.add(rule.applyTo(getSubtotal()));
                        break;
                    case delivery:
                        value = value.add(rule.applyTo(getDeliveryPrice()));
                        break;
                    default:
                        break;
                }
            }
        }
        return value;
    }

    public Money getTotal() {
        return getSubtotal().add(getDeliveryPrice()).add(getAdminFee()).add(getDiscountValue());
    }

    public synchronized JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONArray items = new JSONArray();
            for (Line line : lines) {
                items.put(new JSONObject()
                        .put("product_id", line.productId)
                        .put("option_id", line.optionId)
                        .put("name", line.name)
                        .put("unit_price", line.unitPrice)
                        .put("quantity", line.quantity));
            }
            json.put("id", id);
            json.put("items", items);
            json.put("delivery_type", delivery.getDeliveryMode().label());
            json.put("discount", discount != null ? discount.toJson() : null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
