package app.foodordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvaza.mallcomm.AppDriver;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * From the app's start against the server stand-in: the order history of the person, an order's details
 * (items, totals, status) and a dispute, which the stand-in records.
 */
@Config(qualifiers = "en-rGB-w400dp-h2400dp")
public class FoodOrderHistoryTest extends AppDriver {

    @Test
    public void orderHistoryShowsAnOrderAndTakesADispute() throws Exception {
        signIn(ANN, ANN_PASSWORD);
        waitForText("Later");
        clickText("Later");
        clickText("More");
        clickText("My orders");
        waitForText("HC-1001");
        assertTrue(screenText().contains("Status: Complete"));
        assertTrue(screenText().contains("£10.40"));

        clickText("HC-1001");
        waitForText("2 x Flat white  £7.40");
        // The two lines, £7.40 and £2.50, make the £9.90 subtotal; adding the £0.50 service
        // charge, with no delivery fee or discount, gives the £10.40 total that the order list
        // showed.
        assertTrue(screenText().contains("1 x Croissant  £2.50\n\nSubtotal  £9.90\nDelivery  £0.00\nService charge  £0.50\nDiscount  £0.00\nTotal  £10.40"));
        clickText("Dispute this order");
        assertTrue(screenText().contains("HC-1001"));
        clickText("Submit");
        waitFor(() -> server.getData().findOrder("HC-1001").optBoolean("disputed"));
        assertEquals("USER_DISPUTED", server.getData().findOrder("HC-1001").getString("status"));
        waitFor(() -> !screenText().contains("Dispute this order"));
    }
}
