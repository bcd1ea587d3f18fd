package app.foodordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ordering.viewmodel.CartLineViewModel;

import com.fenvaza.mallcomm.AppDriver;
import com.mallcommapp.savills.brightonmarina.R;

import java.util.ArrayList;
import java.util.List;

import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;
import com.stripe.android.paymentsheet.PaymentSheetResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import v8.Payment;
import x8.Cart;

/**
 * From the app's start against the server stand-in: a food store's menu with its products and options, the
 * basket and its totals, collection or delivery with the address, a discount code, and the payment through the
 * billing stand-in, which leaves the order unpaid, until this test sets it to paid. The screen is tall, so that a
 * page's rows all show.
 */
@Config(qualifiers = "en-rGB-w400dp-h2400dp", shadows = FoodOrderingTest.Billing.class, instrumentedPackages = "com.stripe.android.paymentsheet")
public class FoodOrderingTest extends AppDriver {

    /**
     * The billing stand-in, which this test alone may set to paid: then, as the payment provider does, the payment
     * intent's order is marked paid on the server and the sheet answers Completed.
     */
    @Implements(value = PaymentSheet.class, isInAndroidSdk = false)
    public static class Billing {
        static boolean paid;
        @RealObject private PaymentSheet sheet;

        @Implementation
        protected void presentWithPaymentIntent(String clientSecret, PaymentSheet.Configuration configuration) throws JSONException {
            if (!paid) {
                reflector(Unpaid.class, sheet).presentWithPaymentIntent(clientSecret, configuration);
                return;
            }
            JSONArray intents = server.getData().table("payment_intents");
            for (int i = 0; i < intents.length(); i++) {
                if (intents.getJSONObject(i).getString("client_secret").equals(clientSecret)) {
                    server.getData().findOrder(intents.getJSONObject(i).getString("orderRef")).put("status", "PAYMENT_COMPLETE");
                }
            }
            PaymentSheetResultCallback callback = ReflectionHelpers.getField(sheet, "callback");
            new Handler(Looper.getMainLooper()).post(() -> callback.onPaymentSheetResult(PaymentSheetResult.Completed.INSTANCE));
        }
    }

    @ForType(PaymentSheet.class)
    interface Unpaid {
        @Direct
        void presentWithPaymentIntent(String clientSecret, PaymentSheet.Configuration configuration);
    }

    /** Taps the view showing the text in the same list row as the view showing the anchor text. */
    private void clickInRow(String anchor, String text) {
        for (TextView label : texts(current().getWindow().getDecorView(), anchor)) {
            View row = label;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            for (TextView button : texts(row, text)) {
                View target = button;
                while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
                target.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" beside \"" + anchor + "\"; the screen shows: " + screenText());
    }

    private static List<TextView> texts(View view, String text) {
        List<TextView> found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i), text));
        }
        return found;
    }

    private JSONObject lastOrderOfAnn() {
        JSONArray orders = server.getData().food().optJSONArray("orders");
        JSONObject last = orders.optJSONObject(orders.length() - 1);
        assertEquals(1, last.optInt("profileid"));
        return last;
    }

    private JSONObject customerOfAnn() {
        JSONArray customers = server.getData().table("payment_customers");
        for (int i = 0; i < customers.length(); i++) {
            if (customers.optJSONObject(i).optInt("profileid") == 1) return customers.optJSONObject(i);
        }
        return new JSONObject();
    }

    @Test
    public void orderFoodFromTheStoreDirectoryAndPay() throws Exception {
        int ordersBefore = server.getData().food().optJSONArray("orders").length();
        signIn(ANN, ANN_PASSWORD);
        waitForText("Later");
        clickText("Later");
        openHarbourCoffeeMenu();

        // The menu: a product is added, its quantity changed, and removed again.
        clickInRow("Croissant", "Add");
        waitFor(() -> screenText().contains("-\n1\n+"));
        clickInRow("Croissant", "+");
        waitFor(() -> screenText().contains("2\n+") && screenText().contains("£5.50"));
        clickInRow("Croissant", "-");
        clickInRow("Croissant", "-");
        waitFor(() -> screenText().contains("£0.50\n£0.50"));

        // A product's own page lists its options; the chosen option prices the product.
        clickText("Double shot with steamed milk.");
        waitForText("Oat milk");
        clickText("Large");
        clickInRow("Flat white", "Add");
        waitForText("£4.20");

        // Delivery needs a street the store delivers to.
        clickText("collect");
        typeInto("Street", "Nowhere Lane");
        clickText("Submit");
        assertNotNull(((EditText) view(R.id.shipping_street)).getError());
        typeInto("Street", "marina way");
        typeInto("House number", "12");
        clickText("Submit");
        waitFor(() -> screenText().contains("delivery\n12 Marina Way\nBrighton") && screenText().contains("£6.70"));

        // A wrong discount code shows its error; a right one (spaces left out) takes the delivery fee off.
        clickText("Discount code");
        typeInto("Discount code", "NOPE");
        clickText("Submit");
        waitForText("This discount code is not valid.");
        typeInto("Discount code", "FREE DELIVERY");
        clickText("Submit");
        waitFor(() -> screenText().contains("FREEDELIVERY") && screenText().contains("£4.20\n-£2.50"));

        clickText("Go to checkout");
        waitForText("1 x Flat white  £3.70");
        assertTrue(screenText().contains("Subtotal  £3.70\nDelivery  £2.50\nService charge  £0.50\nDiscount  -£2.50\nTotal  £4.20"));
        clickText("Pay");
        waitForText("Please choose a payment option.");
        clickText("OK");
        clickText("Payment method");
        // The payment customer takes the delivery address once the payment method is chosen.
        waitFor(() -> customerOfAnn().toString().contains("\"line1\":\"12 Marina Way \""));
        clickText("Pay");
        waitForText("The payment was not taken, so the order is not paid.");

        assertEquals(ordersBefore + 1, server.getData().food().optJSONArray("orders").length());
        JSONObject order = lastOrderOfAnn();
        assertEquals("PAYMENT_PENDING", order.getString("status"));
        assertEquals("delivery", order.getString("delivery_type"));
        assertEquals("12 Marina Way ", order.getJSONObject("delivery_address").getString("address"));
        assertEquals("FREEDELIVERY", order.getString("discount_code"));
        JSONObject line = order.getJSONArray("lines").getJSONObject(0);
        assertEquals(1, order.getJSONArray("lines").length());
        assertEquals(12, line.getInt("option_id"));
        JSONArray intents = server.getData().table("payment_intents");
        assertEquals(order.getString("orderRef"), intents.getJSONObject(intents.length() - 1).getString("orderRef"));

        // Pay again after the unpaid answer: the same order is paid for.
        clickText("OK");
        int intentsBefore = intents.length();
        clickText("Pay");
        waitForText("The payment was not taken, so the order is not paid.");
        assertEquals(ordersBefore + 1, server.getData().food().optJSONArray("orders").length());
        assertEquals(intentsBefore + 1, intents.length());
        assertEquals(order.getString("orderRef"), intents.getJSONObject(intentsBefore).getString("orderRef"));

        // Paid: the confirmation shows the order's status, and the basket is empty afterwards.
        clickText("OK");
        Billing.paid = true;
        clickText("Pay");
        waitForText("Payment complete");
        assertEquals("PAYMENT_COMPLETE", server.getData().findOrder(order.getString("orderRef")).getString("status"));
        clickText("Continue");
        waitForText("Status: Paid");
        clickText("OK");
        // Back in the app after leaving it, the checkout of the now empty basket closes itself, with the Home and
        // Directory tabs both open, and the product's page shows again.
        leaveAndReturn();
        waitFor(() -> shows("Regular") && shows("Go to checkout"));
        back();
        back();
        // The closed menu's rows no longer listen for basket and payment events.
        for (Class<?> event : new Class<?>[] {Cart.class, CartLineViewModel.class, Payment.class}) {
            assertFalse(EventBus.getDefault().hasSubscriberForEvent(event));
        }
        clickText("Order food");
        waitForText("Crab sandwich");
        assertTrue(screenText().contains("Flat white\n+ £3.20\nAdd\n"));
        assertTrue(screenText().contains("Add\n0\n£0.50"));
    }

    /** From the main screen: the directory's Harbour Coffee, then its menu. */
    private void openHarbourCoffeeMenu() {
        clickText("Directory");
        waitForText("Harbour Coffee");
        if (screenText().contains("Not now")) clickText("Not now");
        clickText("Harbour Coffee");
        waitForText("Order food");
        clickText("Order food");
        waitForText("Crab sandwich");
    }

    /** A second tap on Pay while the order is on its way starts no second payment. */
    @Test
    public void payTappedTwiceStartsOnePayment() throws Exception {
        Billing.paid = false;
        int ordersBefore = server.getData().food().optJSONArray("orders").length();
        signIn(ANN, ANN_PASSWORD);
        waitFor(() -> dialog() != null); // the first prompt after signing in
        dialog().dismiss();
        openHarbourCoffeeMenu();
        clickInRow("Croissant", "Add");
        waitFor(() -> screenText().contains("-\n1\n+"));
        clickText("collect");
        typeInto("Street", "marina way");
        typeInto("House number", "14");
        clickText("Submit");
        clickText("Go to checkout");
        waitForText("Payment method");
        clickText("Payment method");
        waitFor(() -> customerOfAnn().toString().contains("\"line1\":\"14 Marina Way \""));

        int intentsBefore = server.getData().table("payment_intents").length();
        View pay = texts(current().getWindow().getDecorView(), "Pay").get(0);
        while (!pay.isClickable()) pay = (View) pay.getParent();
        pay.performClick();
        pay.performClick();
        waitForText("The payment was not taken, so the order is not paid.");
        assertEquals(ordersBefore + 1, server.getData().food().optJSONArray("orders").length());
        assertEquals(intentsBefore + 1, server.getData().table("payment_intents").length());
    }

}
