/*
 * Tests orders, baskets, discounts, charges, addresses and checkout against one Store with id 11.
 * Fixtures are built from lenient org.json text with unquoted keys and single quotes. The order
 * helper fixes the ref, totals and one two-croissant line, and varies only the status and update
 * time. The checkout test fills in the profile that the SessionManager2 singleton holds before it
 * builds requests.
 */
package app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.basket.Basket;
import app.cart.Store;
import app.delivery.CityDirectory;
import app.delivery.DeliveryAddress;
import app.delivery.DeliveryMode;
import app.entity.OrderEntity;
import app.model.UserProfile2;

import catalog.MenuItem;

import com.fenvaza.mallcomm.Helpers.SessionManager2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import payment.PaymentSource;

/**
 * The order rules of food ordering: discount rules and their targets, order status and its updates,
 * price totals, charges, delivery modes and addresses, and what the checkout sends. The store is
 * not loaded, so it charges no fees.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class OrderRulesTest {
    /**
     * Shared by every fixture; toMoney reads its argument as minor units, as the -57 for ten
     * percent of 570 shows.
     */
    private final Store store = new Store(11);

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    /**
     * Each order has ref HC-1, 800 net plus 160 tax, and a 40 admin fee plus 10 tax. The status
     * and time are pasted in raw, so an empty status gives an empty string.
     */
    private Order order(String status, String updatedAt) throws Exception {
        return new Order(store, json("{orderRef: 'HC-1', status: '" + status + "', updated_at: '" + updatedAt + "',"
                + " totals: {net_cost: 800, tax_cost: 160, net_admin_fee: 40, tax_admin_fee: 10, total_payment_price: 1},"
                + " entity: {items: [{product_id: 2, option_id: 0, name: 'Croissant', unit_price: 250, quantity: 2}]}}"));
    }

    @Test
    public void discountRulesTakeTheirShareOfTheirTarget() throws Exception {
        // Ten percent of 570 is 57, returned negated as -57. A free rule returns the whole 250
        // negated, and the unknown type absolute yields 0.
        long percent = new DiscountRule(store, json("{target: 'total', type: 'percent', value: 10}")).applyTo(store.toMoney(570)).getMinorAmount();
        long free = new DiscountRule(store, json("{target: 'delivery', type: 'free', value: 0}")).applyTo(store.toMoney(250)).getMinorAmount();
        long unknown = new DiscountRule(store, json("{target: 'total', type: 'absolute', value: 100}")).applyTo(store.toMoney(570)).getMinorAmount();
        assertEquals(-57, percent);
        assertEquals(-250, free);
        assertEquals(0, unknown);
        // A target or type outside the known values, null included, maps to NULL, and NULL has no
        // API value.
        assertEquals(DiscountTarget.NULL, DiscountTarget.fromValue("subtotal"));
        assertEquals(DiscountType.NULL, DiscountType.fromValue(null));
        assertNull(DiscountTarget.NULL.toApiValue());

        // A basket applies each rule to its own target: the subtotal, or the delivery price (none when collected).
        Basket basket = new Basket(store, json("{items: [{product_id: 1, option_id: 12, name: 'Flat white', unit_price: 370, quantity: 1},"
                + " {product_id: 2, option_id: 0, name: 'Croissant', unit_price: 250, quantity: 2}]}"));
        // 370 × 1 plus 250 × 2 = 870.
        assertEquals(870, basket.getSubtotal().getMinorAmount());
        basket.applyDiscount(new Discount(store, json("{code: 'MIX', items: [{target: 'total', type: 'percent', value: 10},"
                + " {target: 'delivery', type: 'free'}, {target: 'subtotal', type: 'free'}]}")));
        // Only the percent rule counts here: 10% of 870 is 87. The free-delivery rule finds no
        // delivery price, and subtotal is not a known target.
        assertEquals(-87, basket.getDiscountValue().getMinorAmount());
        // 870 − 87 = 783, shown in pounds.
        assertEquals("£7.83", basket.getTotal().format());
        // The count sums quantities, 1 + 2, not lines.
        assertEquals(3, basket.getItemCount());
        // A negative quantity lowers a line and returns its new quantity: croissants go from 2 to
        // 1 and the flat white from 1 to 0. The line at zero leaves the basket, so one line
        // remains.
        assertEquals(1, basket.add(2, 0, "Croissant", 250, -1));
        assertEquals(0, basket.add(1, 12, "Flat white", 370, -1));
        assertEquals(1, basket.getLines().size());
    }

    @Test
    public void orderStatusDecidesWhatTheOrderShowsAndTakes() throws Exception {
        // Unknown status strings map to NULL, which sends no API value.
        assertEquals(OrderStatus.NULL, OrderStatus.fromValue("LOST"));
        assertNull(OrderStatus.NULL.toApiValue());
        // DESPATCHED is labelled Dispatched.
        assertEquals("Status: Payment pending", OrderStatus.PAYMENT_PENDING.buildStatusLabel().toString());
        assertEquals("Status: Dispatched", OrderStatus.DESPATCHED.buildStatusLabel().toString());
        // Payment pending and an empty status keep the order editable; a completed payment does
        // not.
        assertTrue(order("PAYMENT_PENDING", "2025-05-02 08:10:00").isEditable());
        assertTrue(order("", "2025-05-02 08:10:00").isEditable());
        assertFalse(order("PAYMENT_COMPLETE", "2025-05-02 08:10:00").isEditable());

        Order order = order("PREPARING", "2025-05-02 08:10:00");
        // Rejected because 08:00 is earlier than the order's 08:10.
        assertFalse(order.applyStatusUpdate(new OrderStatusUpdate("HC-1", json("{status: 'COMPLETE', updated_at: '2025-05-02 08:00:00'}"))));
        // Rejected because the ref differs.
        assertFalse(order.applyStatusUpdate(new OrderStatusUpdate("HC-2", json("{status: 'COMPLETE', updated_at: '2025-05-02 09:00:00'}"))));
        // Rejected because the status is unchanged, even though the time is later.
        assertFalse(order.applyStatusUpdate(new OrderStatusUpdate("HC-1", json("{status: 'PREPARING', updated_at: '2025-05-02 09:00:00'}"))));
        // The same ref, a later time and a new status: the update is applied.
        assertTrue(order.applyStatusUpdate(new OrderStatusUpdate("HC-1", json("{status: 'COLLECTION_READY', updated_at: '2025-05-02 09:00:00'}"))));
        assertEquals(OrderStatus.COLLECTION_READY, order.getStatus());

        // Only a newer copy of the order replaces its status and dispute.
        assertFalse(order.updateFrom(order("COMPLETE", "2025-05-02 09:00:00")));
        // Stamped 10:00, later than the 09:00 copy just refused, so it replaces the status and
        // sets the dispute flag.
        Order disputed = new Order(store, json("{orderRef: 'HC-1', status: 'USER_DISPUTED', updated_at: '2025-05-02 10:00:00', disputed: true}"));
        assertTrue(order.updateFrom(disputed));
        assertEquals(OrderStatus.USER_DISPUTED, order.getStatus());
        assertTrue(order.isDisputed());
    }

    @Test
    public void priceTotalsAndChargesAddUp() throws Exception {
        // The order's total is its cost and admin fee, each with tax; the server's payment price is not used.
        Order order = order("COMPLETE", "2025-05-02 08:10:00");
        // 800 + 160 + 40 + 10 = 1010.
        assertEquals(1010, order.getTotalPrice().getMinorAmount());
        // The entity subtotal comes from its lines alone: 250 × 2 = 500, with no tax or fee.
        assertEquals(500, order.getEntity().getSubtotal().getMinorAmount());
        assertTrue(order.getEntity() instanceof OrderEntity);

        // Gross is net plus tax: 208 + 42 = 250, formatted as £2.50 under the en-GB config.
        Charge charge = new Charge(store, json("{name: 'Delivery Fee', target: 'delivery', net: 208, tax: 42}"));
        assertEquals("£2.50", charge.getGross().format());
        assertEquals(FeeTarget.delivery, charge.getTarget());
        // An empty target, or one such as order that FeeTarget does not name, falls to NULL.
        assertEquals(FeeTarget.NULL, FeeTarget.fromValue(""));
        assertEquals(FeeTarget.NULL, new Charge(store, json("{target: 'order'}")).getTarget());
    }

    @Test
    public void deliveryModeAndAddress() throws Exception {
        // Null falls back to collect, and so does Delivery with a capital D.
        assertEquals(DeliveryMode.collect, DeliveryMode.fromString(null));
        assertEquals(DeliveryMode.collect, DeliveryMode.fromString("Delivery"));
        assertEquals(MenuItem.FulfilmentType.delivery, DeliveryMode.delivery.toFulfilmentType());
        assertEquals(MenuItem.FulfilmentType.collection, DeliveryMode.collect.toFulfilmentType());

        // A saved customer's address comes back from its shipping line and the street and city ids of its metadata.
        CityDirectory cities = new CityDirectory(new JSONArray("[{id: 1, name: 'Brighton', streets: [{id: 2, name: 'Marina Way'}]}]"));
        // The metadata ids are strings; cityID 1 and streetID 2 pick Brighton and Marina Way from
        // the directory.
        PaymentSource customer = new PaymentSource(cities, json("{default_source: '', shipping: {name: 'Ann', address: {line1: '12 Marina Way', city: 'Brighton'}},"
                + " metadata: {streetID: '2', cityID: '1'}}"));
        DeliveryAddress address = (DeliveryAddress) customer.getShipping();
        // Taking the street's name off line1 leaves the house number 12.
        assertEquals("12", address.getHouseNumber());
        assertEquals("Marina Way", address.getStreetName());
        assertEquals("12 Marina Way\nBrighton", address.getAddressText());

        // A number with letters, 12a, is set off from the street by a comma, while 007 is written
        // as 7.
        address.setHouseNumber("12a");
        assertEquals("12a, Marina Way\nBrighton", address.getAddressText());
        address.setHouseNumber("007");
        assertEquals("7 Marina Way\nBrighton", address.getAddressText());
        // A street with no id clears the street id and leaves its name out of the text, keeping
        // only the number and the city.
        address.setStreet(null, "Nowhere Lane");
        assertNull(address.getStreetId());
        assertEquals("7\nBrighton", address.getAddressText());

        // Filling an empty source through setShipping puts the street and city ids in its metadata
        // and its JSON. line1 is expected as the number, the street and a trailing space.
        PaymentSource update = new PaymentSource();
        address.setStreet("2", "Marina Way");
        update.setShipping(address);
        assertEquals("2", update.getMetadata().get("streetID"));
        assertEquals("1", update.toJson().getJSONObject("metadata").getString("cityID"));
        assertEquals("7 Marina Way ", update.toJson().getJSONObject("shipping").getJSONObject("address").getString("line1"));
    }

    @Test
    public void savedAddressWithoutAHouseNumberComesBackWithoutOne() throws Exception {
        CityDirectory cities = new CityDirectory(new JSONArray("[{id: 1, name: 'Brighton', streets: [{id: 2, name: 'Marina Way'}]}]"));
        PaymentSource customer = new PaymentSource(cities, json("{default_source: '', shipping: {name: 'Ann', address: {line1: 'Marina Way', city: 'Brighton'}},"
                + " metadata: {streetID: '2', cityID: '1'}}"));
        DeliveryAddress address = (DeliveryAddress) customer.getShipping();
        // A line1 holding only the street name gives no house number, and the text starts with the
        // street.
        assertNull(address.getHouseNumber());
        assertEquals("Marina Way\nBrighton", address.getAddressText());
    }

    @Test
    public void checkoutSendsTheDeliveryChoiceWithItsFeeAndAddress() throws Exception {
        // Checkout reads the name, email and phone from this profile, so they are set first.
        UserProfile2 person = SessionManager2.getInstance().profile;
        person.firstName = "Ann";
        person.lastName = "Tester";
        person.email = "ann@example.com";
        person.phone = "+44 7700 900001";
        OrderEntity basket = new OrderEntity(store, json("{id: 'B-1', items: [{product_id: 2, option_id: 0, name: 'Croissant', unit_price: 250, quantity: 2}]}"));
        // Ten percent of the 500 subtotal gives the -50 sent below.
        basket.applyDiscount(new Discount(store, json("{code: 'MARINA10', items: [{target: 'total', type: 'percent', value: 10}]}")));

        // Collection sends a zero fee aimed at delivery, and the person's details as the address.
        JSONObject collect = new CheckoutRequest(store, basket).toJson();
        assertEquals("B-1", collect.getString("basketId"));
        // A new basket is expected to start in collect mode.
        assertEquals("collect", collect.getJSONObject("delivery").getString("type"));
        assertEquals(0, collect.getJSONObject("delivery").getJSONObject("fee").getLong("value"));
        assertEquals("delivery", collect.getJSONObject("delivery").getJSONObject("fee").getString("target"));
        // The name joins the first and last name with a space.
        assertEquals("Ann Tester", collect.getJSONObject("deliveryAddress").getString("name"));
        assertEquals("ann@example.com", collect.getJSONObject("deliveryAddress").getString("email"));
        assertFalse(collect.getJSONObject("deliveryAddress").has("address"));
        assertEquals("MARINA10", collect.getJSONObject("discount").getString("code"));
        // 500 − 50 = 450.
        assertEquals(-50, collect.getJSONObject("totals_discount").getLong("value"));
        assertEquals(450, collect.getJSONObject("paymentRequest").getLong("amount"));

        // Delivery sends the address; a store that charges no delivery fee sends none.
        DeliveryAddress address = basket.getDelivery().getAddress();
        // These are set on the basket's own address object before the mode changes, so the next
        // request carries them.
        address.setCity("1", "Brighton");
        address.setHouseNumber("12");
        address.setStreet("2", "Marina Way");
        basket.getDelivery().setDeliveryMode(DeliveryMode.delivery);
        JSONObject delivery = new CheckoutRequest(store, basket).toJson();
        assertEquals("delivery", delivery.getJSONObject("delivery").getString("type"));
        // Unlike collection's zero fee, there is no fee key at all here.
        assertFalse(delivery.getJSONObject("delivery").has("fee"));
        // Same number, street and trailing space layout as the saved source's line1.
        assertEquals("12 Marina Way ", delivery.getJSONObject("deliveryAddress").getString("address"));
        assertEquals("Brighton", delivery.getJSONObject("deliveryAddress").getString("city"));
        assertEquals("+44 7700 900001", delivery.getJSONObject("deliveryAddress").getString("phone"));
    }
}
