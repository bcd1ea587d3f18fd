/*
 * Drives the profile page through the app's own screens against a local server seeded with data,
 * and reads back what the server stored after each action. The inherited driver moves through the
 * screens. This class adds opening the profile, reading field errors, sampling a button's colour
 * from a drawn screen, reading the web page's URL and answering the system picker. Because the
 * tests change the seed's profile, the server is stopped and started again after each test.
 */
package app.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.prelogin.registration.RegistrationChannelTypeActivity;
import com.mallcommapp.savills.brightonmarina.R;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.screens.ContentDriver;
import standin.server.StandinServer;

/**
 * My profile, opened from the More tab: edit and save, the server's profile buttons, the avatar, the password
 * and registering for another store.
 */
public class MyProfileTest extends ContentDriver {

    @Test
    public void editedNamesEmailAndPhoneAreSavedToTheServer() {
        home();
        openProfile();
        type(R.id.nameEditText, "Annie");
        type(R.id.surnameEditText, "Tester-Smith");
        type(R.id.emailEditText, "annie.tester@example.com");
        type(R.id.phoneEditText, "7700 900123");
        clickText("Done");
        // The server is read only after the page has gone, which shows as its Change photo text
        // disappearing.
        waitFor(() -> !screenText().contains("Change photo"));

        JSONObject ann = server.getData().findProfile(1);
        assertEquals("Annie", ann.optString("firstname"));
        assertEquals("Tester-Smith", ann.optString("lastname"));
        assertEquals("annie.tester@example.com", ann.optString("email"));
        // The phone is stored with the country prefix added to the number as typed.
        assertEquals("+44 7700 900123", ann.optString("phone"));
        // The changed address must be confirmed again.
        assertEquals(0, ann.optJSONArray("accounts").optJSONObject(0).optInt("email_verified"));
        assertEquals("Annie", SessionManager2.getInstance().profile.firstName);

        // Nothing changed: Done leaves without asking the server.
        openProfile();
        // The hash of the stored profile's text is compared before and after, so any write to the
        // profile would show.
        long before = server.getData().findProfile(1).toString().hashCode();
        clickText("Done");
        waitFor(() -> !screenText().contains("Change photo"));
        assertEquals(before, server.getData().findProfile(1).toString().hashCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theServersProfileButtonsOpenTheirPages() {
        home();
        openProfile();
        waitForText("Marina office");
        // The buttons show in the server's colours (the seed's dark blue and white).
        assertEquals(0xff0b3954, colourOn(last("Marina office")));
        assertEquals(0xffffffff, colourOn(last("Delete my account")));
        assertEquals("a store account cannot register for another store", View.GONE, view(R.id.registerForAnotherStore).getVisibility());
        clickText("Marina office");
        // Each button opens its page in the web view, and the app adds a data query parameter.
        assertTrue(pageUrl().startsWith(server.getBaseUrl() + "/uk/plugins/office/?data="));

        // The profile is opened again because the first button left it for the web view.
        openProfile();
        waitForText("Delete my account");
        clickText("Delete my account");
        assertTrue(pageUrl().startsWith(server.getBaseUrl() + "/uk/plugins/delete-my-profile/?data="));
    }

    @Test
    public void theAvatarChangesAndIsRemoved() throws Exception {
        home();
        openProfile();
        MainActivity main = MainActivity.getInstance();
        click(R.id.profile_image);
        // Before any avatar is set, the menu offers no way to remove one.
        assertFalse("nothing to remove yet", screenText().contains("Remove the picture"));
        clickText("Choose a picture");
        pick(main, picture());
        // The upload finishes later, so the server and then the session are polled, not read at
        // once.
        waitFor(() -> !server.getData().findProfile(1).optString("avatar_png").isEmpty());
        waitFor(() -> SessionManager2.getInstance().getAvatarFile() != null);

        click(R.id.profile_image);
        clickText("Remove the picture");
        waitFor(() -> server.getData().findProfile(1).optString("avatar_png").isEmpty());
        waitFor(() -> SessionManager2.getInstance().getAvatarFile() == null);
    }

    @Test
    public void changingThePasswordChecksTheOldOneAndTheRules() {
        home();
        openProfile();
        waitForText("Change password");
        clickText("Change password");
        // The stored hash is kept so the test can show that failed attempts leave it unchanged.
        String before = server.getData().findProfile(1).optString("password_md5");

        type(R.id.edit_old, "Wrong#2024");
        clickText("Update");
        // A wrong old password is reported on the old field while the new fields are still empty.
        assertEquals("Incorrect password", error(R.id.edit_old));

        type(R.id.edit_old, ANN_PASSWORD);
        type(R.id.edit_new, "harbour");
        clickText("Update");
        // Once the old password is right its error is cleared, and the new password is checked
        // against the rules next.
        assertNull(error(R.id.edit_old));
        assertEquals("The password does not meet the requirements.", error(R.id.edit_new));

        type(R.id.edit_new, "Harbour#2025");
        type(R.id.edit_retype, "Harbour#2026");
        clickText("Update");
        // The new password now passes and the retype mismatch carries the error, and nothing is
        // stored yet.
        assertNull(error(R.id.edit_new));
        assertNotNull(error(R.id.edit_retype));
        assertEquals(before, server.getData().findProfile(1).optString("password_md5"));

        type(R.id.edit_retype, "Harbour#2025");
        clickText("Update");
        waitForText("Your password has been changed.");
        // The server keeps the MD5 of the new password, worked out here with the app's own helper.
        assertEquals(ApiHelper.md5("Harbour#2025"), server.getData().findProfile(1).optString("password_md5"));
    }

    @Test
    public void registeringForAnotherStoreIsOfferedToVisitorsAndStartsTheRegistration() throws Exception {
        // Ann signs in to her visitor account, the first the server lists (a store account cannot register for another
        // store: see the buttons test).
        JSONArray accounts = server.getData().findProfile(1).getJSONArray("accounts");
        JSONObject store = accounts.getJSONObject(0);
        // put(0, …) followed by put(1, store) swaps the first two entries in place, so the seed
        // changes before home() signs in.
        accounts.put(0, accounts.getJSONObject(1)).put(1, store);
        home();
        openProfile();
        waitForText("Register for another store");
        clickText("Register for another store");
        // The wizard starts at the channel type of Ann's centre: the centre step is skipped.
        await(RegistrationChannelTypeActivity.class);
        // The channel types appear as one text, one per line.
        waitForText("Retailers\nCentre team\nVisitors");
    }

    // ---- helpers ----

    /** Each test starts from the seed's data (these tests change Ann's e-mail, password and account). */
    @After
    public void freshServer() throws Exception {
        server.stop();
        // Starting again gives the next test the seed's data. The field is replaced, so later
        // calls use the new server and its base URL.
        server = StandinServer.start(0);
    }

    /** Opens my profile from the More tab. */
    private void openProfile() {
        tab(5);
        tap("My profile");
        // Waiting for this text makes sure the page is open before a test types into it.
        waitForText("Change photo");
    }

    private String error(int id) {
        CharSequence error = ((EditText) view(id)).getError();
        // Null when the field shows no error, which is how the tests check that an error was
        // cleared.
        return error != null ? error.toString() : null;
    }

    /** The colour a picture of the screen shows inside the button, beside its text. */
    private int colourOn(View button) {
        View screen = current().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // Samples 8 pixels in from the button's left edge at half its height. Window coordinates
        // match the bitmap because the whole decor view was drawn from its own origin.
        return picture.getPixel(at[0] + 8, at[1] + button.getHeight() / 2);
    }

    private String pageUrl() {
        WebView[] web = new WebView[1];
        // Polls until the web view exists and has loaded an http URL, so an earlier blank load is
        // never returned. The one-element array lets the lambda hand out the view it found.
        waitFor(() -> (web[0] = MainActivity.getInstance().findViewById(R.id.web_view)) != null
                && shadowOf(web[0]).getLastLoadedUrl() != null && shadowOf(web[0]).getLastLoadedUrl().startsWith("http"));
        return shadowOf(web[0]).getLastLoadedUrl();
    }

    /** The system picker hands back the picture the person picked. */
    private static void pick(Activity caller, File file) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // Fails unless the page started a content picker.
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        shadowOf(caller).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Runs the pending main-thread work, so the result is handled before the test goes on.
        idle();
    }

    private static File picture() throws Exception {
        File file = new File(MainActivity.getInstance().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 40 PNG in the cache directory, which the returned file URI points to.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
