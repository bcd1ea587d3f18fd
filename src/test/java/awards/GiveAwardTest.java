package awards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvaza.mallcomm.AppDriver;
import com.fenvaza.mallcomm.views.CenteringTextLayout;
import com.mallcommapp.savills.brightonmarina.R;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import events.AwardToggleEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandinData;

/**
 * Giving an award, from the main screen's Awards tile against the server stand-in. The screen is a tall one, so that
 * the awards lists show all their rows, and as wide as a common phone; each step is drawn (as target/award-*.png).
 */
@Config(qualifiers = "en-rGB-w360dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiveAwardTest extends AppDriver {
    /** Draws the screen as the device would; the action bar's title shows whole beside the step's action buttons. */
    private void draw(String name) throws IOException {
        View screen = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/award-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CenteringTextLayout title = view(R.id.title_text_layout);
        assertEquals("Awards", String.valueOf(title.getText()));
        assertFalse(title.hasEllipsis());
    }

    private void openAwards() {
        signIn(ANN, ANN_PASSWORD);
        waitForText("Awards");
        clickText("Awards");
        waitForText("Give an award");
    }

    /** Give an award to Ben; the type and the reason are checked on the way. */
    @Test
    public void givesAnAward() throws IOException {
        openAwards();
        clickText("Give an award");
        waitForText("Ben Sample");
        draw("person");
        assertFalse("the giver is not offered", screenText().contains("Ann Tester"));
        clickText("Ben Sample");
        waitForText("Choose the award");
        draw("type");
        // Back out of the types and in again: the rows of the closed list no longer listen for taps on a type.
        back();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(AwardToggleEvent.class));
        clickText("Ben Sample");
        waitForText("Choose the award");
        clickText("Continue");
        assertEquals("Please choose an award type.", ShadowToast.getTextOfLatestToast());
        assertFalse(screenText().contains("Say why"));

        clickText("Team player");
        clickText("Continue");
        waitForText("Say why");
        draw("reason");
        type(R.id.awards_reason, "x".repeat(251));
        waitForText("251 / 250 characters");
        clickText("Continue");
        assertEquals("The reason can be at most 250 characters.", ShadowToast.getTextOfLatestToast());
        type(R.id.awards_reason, "Helped me set up the new till.");
        clickText("Continue");
        waitForText("Check your award");
        draw("check");
        assertTrue(screenText().contains("Ben Sample\nTeam player\n"));

        clickText("Send award");
        waitForText("Ben Sample has received your award.");
        draw("thanks");
        JSONObject given = null;
        StandinData data = server.getData();
        for (int i = 0; i < data.table("awards").length(); i++) {
            JSONObject award = data.table("awards").optJSONObject(i);
            if (award.optString("reason").equals("Helped me set up the new till.")) given = award;
        }
        assertEquals(1, given.optInt("giver"));
        assertEquals(2, given.optInt("receiver"));
        assertEquals("5d0f7c1e-at01-4000-8000-000000000001", given.optString("type"));

        // Each sent award is listed under the person who received it.
        clickText("View sent awards");
        waitForText("Helped me set up the new till.");
        draw("sent");
        assertTrue(screenText().contains("Ben Sample\nHelped me set up the new till.\n"));
        assertTrue(screenText().contains("Ben Sample\nStayed late to finish the stock count.\n"));
    }

}
