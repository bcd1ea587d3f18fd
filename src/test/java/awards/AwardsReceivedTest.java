package awards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvaza.mallcomm.AppDriver;
import com.mallcommapp.savills.brightonmarina.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Awards received, from the main screen's Awards tile against the server stand-in. The screen is a tall one, so that
 * the awards lists show all their rows.
 */
@Config(qualifiers = "en-rGB-w360dp-h1600dp")
public class AwardsReceivedTest extends AppDriver {
    private static final String CUSTOMER_HERO_AWARD = "a1f0e9d8-aw02-4000-8000-000000000002";

    /**
     * Every step after this assumes the awards main screen, which the "Give an award" text marks
     * as loaded.
     */
    private void openAwards() {
        signIn(ANN, ANN_PASSWORD);
        waitForText("Awards");
        clickText("Awards");
        waitForText("Give an award");
    }

    /** The team's counts, one person's awards of a type, report and revoke, the received dialog, all my awards. */
    @Test
    public void showsAwardsReceived() {
        openAwards();
        clickText("Awards received by your team");
        waitForText("Cara Example\n(0)");
        assertTrue(screenText().contains("Ann Tester\n(2)"));
        clickText("Ann Tester");
        waitForText("Ann Tester (2)");
        // The trailing number is Ann's count of that award type: 1 plus 0 gives the header's (2).
        assertTrue(screenText().contains("Customer hero\nMade a customer's day.\n1"));
        assertTrue(screenText().contains("Above and beyond\nWent further than the job asks.\n0"));

        clickText("Customer hero");
        waitForText("Calmed an upset customer and fixed the order.");
        assertFalse(screenText().contains("Covered my shift at short notice."));
        clickText("Calmed an upset customer and fixed the order.");
        waitForText("Customer hero Award");
        clickText("Report");
        waitForText("Reported | ");
        assertTrue(server.getData().findAward(CUSTOMER_HERO_AWARD).optBoolean("flagged"));
        clickText("Revoke");
        // Revoking turns the button back to "Report", so wait for both the label's return and the
        // "Reported" text's removal.
        waitFor(() -> screenText().contains("Report\n") && !screenText().contains("Reported"));
        assertFalse(server.getData().findAward(CUSTOMER_HERO_AWARD).optBoolean("flagged"));
        // Closes the award dialog so that the next taps reach the screen beneath it.
        dialog().dismiss();

        // The first tap shows a screen with "Give an award"; only the second shows Ann's list.
        clickText("View all my awards");
        waitForText("Give an award");
        clickText("View all my awards");
        waitForText("Ann Tester (2)");

        click(R.id.tab_1);
        waitForText("My latest award");
        clickText("My latest award");
        waitForText("You have received the Customer hero award.");
        clickText("See my award");
        waitForText("Customer hero Award");
        assertTrue(screenText().contains("Calmed an upset customer and fixed the order.\nMade a customer's day.\nCara Example"));
    }
}
