/*
 * Drives the app under Robolectric through the walkthrough's sign-in, forgotten-password and
 * registration screens, the register form's profile-update and add-store modes, the About screen's
 * region and developer-mode unlocks, the API address picker and the settings' developer panel.
 * Helpers inherited from AppDriver open screens, wait for activities and text, and type and click;
 * the server's data is read back to check what the app sent. The ProcessRestart shadow turns
 * MallcommApplication's process restart into a counter, so tests read the count before an action
 * and expect it to be one higher after.
 */
package com.fenvaza.mallcomm.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.fenvaza.mallcomm.AppDriver;
import com.fenvaza.mallcomm.ForgottenPasswordActivity;
import com.fenvaza.mallcomm.Helpers.DebugTracer;
import com.fenvaza.mallcomm.Helpers.ProfilePreferences;
import com.fenvaza.mallcomm.Helpers.RegionHelper;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.Registration.PasswordActivity;
import com.fenvaza.mallcomm.Registration.RegisterActivity;
import com.fenvaza.mallcomm.ScreenSlidePagerActivity;
import com.fenvaza.mallcomm.Policies.PolicyActivity;
import com.fenvaza.mallcomm.prelogin.login.CheckEmailActivity;
import com.mallcommapp.savills.brightonmarina.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * The older walkthrough flow (login, forgotten password, registration) and the About screen
 * with the region switch and the developer mode.
 */
@Config(shadows = OlderFlowTest.ProcessRestart.class, instrumentedPackages = "com.fenvaza.mallcomm.MallcommApplication")
public class OlderFlowTest extends AppDriver {

    /** Opens the walkthrough by its own entry (the older flow's start) and closes its first-launch message. */
    private void openWalkthrough() {
        // The walkthrough is started on the application context, and its first-launch message must
        // be dismissed before the form can be used.
        ScreenSlidePagerActivity.launch(RuntimeEnvironment.getApplication());
        await(ScreenSlidePagerActivity.class);
        assertTrue(screenText().contains("Swipe to see what Mallcomm offers you."));
        clickText("Ok");
    }

    /** The walkthrough's login form with remember me and, once unlocked on the About screen, the region button. */
    @Test
    public void signsInFromTheWalkthrough() {
        openWalkthrough();
        // The region button stays hidden until the About screen's unlock below has run.
        assertEquals(View.GONE, view(R.id.button_change_region).getVisibility());
        shadowOf(current()).clickMenuItem(R.id.action_information);
        await(AboutActivity.class);
        // Ten taps on the About text unlock the region row, which then shows the current region
        // and a hint.
        for (int i = 0; i < 10; i++) click(R.id.text_view_about_text);
        assertTrue(screenText().contains("Region: UK & Europe\nTap to change the region"));
        // Back must land on the walkthrough again, where the region button can now be pressed.
        assertTrue(back() instanceof ScreenSlidePagerActivity);
        // Each tap flips the region between UK & Europe and North America; the singleton is polled
        // until it reads US.
        click(R.id.button_change_region);
        waitFor(() -> RegionHelper.getInstance().getRegion() == RegionHelper.Region.US);
        waitForText("Region: North America");
        click(R.id.button_change_region);
        waitForText("Region: UK & Europe");

        type(R.id.email, ANN);
        type(R.id.password, ANN_PASSWORD);
        // Ticking remember me is what makes isRememberLogin true after the sign-in.
        clickText("Remember me");
        click(R.id.email_sign_in_button);
        await(MainActivity.class);
        assertTrue(ProfilePreferences.getInstance().isSessionValid());
        assertTrue(ProfilePreferences.getInstance().isRememberLogin());
    }

    /** The older forgotten-password screen sends the request, shows its message and returns to the start. */
    @Test
    public void resetsAPasswordFromTheWalkthrough() {
        openWalkthrough();
        clickText("Forgotten your password?");
        await(ForgottenPasswordActivity.class);
        // Sending with the e-mail field empty sets the required-field error on that field.
        click(R.id.fp_send_button);
        assertEquals("This field is required", String.valueOf(((EditText) view(R.id.fp_email)).getError()));
        type(R.id.fp_email, "cara.example@example.com");
        click(R.id.fp_send_button);
        waitForText("If an account exists for this e-mail address, we have sent it a link to reset your password.");
        // The server's profile gains a password_reset_requested key, which shows that the request
        // arrived.
        assertTrue(server.getData().findProfile("cara.example@example.com").has("password_reset_requested"));
        clickText("OK");
        // Dismissing the message starts the intro screen, not the walkthrough.
        assertTrue(follow() instanceof com.fenvaza.mallcomm.prelogin.intro.IntroActivity);
    }

    /** The register form of the build's centre, the terms, the password with its live rules; the account is created and signed in. */
    @Test
    public void registersFromTheWalkthrough() throws Exception {
        openWalkthrough();
        clickText("Register");
        RegisterActivity register = await(RegisterActivity.class);
        // The store choice loads after the form opens, so the prompt is awaited before the first
        // press.
        waitFor(() -> screenText().contains("Please choose"));

        // Pressing with nothing filled in lists the missing fields in a dialog, among them First
        // name and Store.
        click(R.id.regButton1);
        waitForText("First name");
        assertTrue(screenText().contains("Store"));
        clickText("OK");

        type(R.id.regInput1, "Olly");
        type(R.id.regInput2, "Older");
        // The phone is typed without a country code; the stored profile is expected with +44 in
        // front of it, as checked below.
        type(R.id.regInput3, "7700900456");
        type(R.id.regInput4, "olly@outfitters.example");
        // No store is picked here, yet the row shows Marina Outfitters, and the saved account's
        // primary_localid is expected to be 12.
        waitFor(() -> screenText().contains("Marina Outfitters"));
        clickText("I have read the privacy statement");
        click(R.id.regButton1);

        await(PolicyActivity.class);
        waitForText("Accept");
        clickText("Accept");
        await(PasswordActivity.class);
        // "harbour" has no upper-case letter, digit or symbol, so the requirements cloud is shown
        // and Register is refused.
        type(R.id.regInput5, "harbour");
        assertEquals(View.VISIBLE, view(R.id.passwordRequirementsCloud).getVisibility());
        clickText("Register");
        waitForText("The password does not meet the requirements.");
        clickText("OK");
        type(R.id.regInput5, "Harbour#2025");
        // A valid password with a different retype is refused on the mismatch alone.
        type(R.id.edit_retype, "Harbour#2024");
        clickText("Register");
        waitForText("The passwords do not match.");
        clickText("OK");
        type(R.id.edit_retype, "Harbour#2025");
        clickText("Register");

        await(MainActivity.class);
        JSONObject olly = server.getData().findProfile("olly@outfitters.example");
        assertNotNull(olly);
        assertEquals("Older", olly.getString("lastname"));
        assertEquals("+447700900456", olly.getString("phone"));
        assertEquals(12, olly.getInt("primary_localid"));
        assertEquals(ProfilePreferences.getInstance().getEmail(), "olly@outfitters.example");
        // The register screen must not have been destroyed without finishing.
        assertFalse(register.isDestroyed() && !register.isFinishing());
    }

    /** The register form's other modes, by its own entry: update the signed-in profile, and add a store of the centre. */
    @Test
    public void registerFormUpdatesTheProfileAndAddsAStore() throws Exception {
        MainActivity main = signIn(ANN, ANN_PASSWORD);
        // Launched with 1 and 0, the form comes up filled with the signed-in profile: the first
        // name shows Ann and there is no store spinner.
        RegisterActivity.launch(main, 1, 0);
        await(RegisterActivity.class);
        assertEquals("Ann", ((EditText) view(R.id.regInput1)).getText().toString());
        assertEquals(null, current().findViewById(R.id.regSpinner));
        type(R.id.regInput1, "Anna");
        click(R.id.regButton1);
        // The server is polled until the new first name arrives, and only then is the return to
        // the main screen awaited.
        waitFor(() -> "Anna".equals(server.getData().findProfile(ANN).optString("firstname")));
        await(MainActivity.class);

        // Launched with 2 and 1, the form hides the first-name input and offers the store spinner.
        RegisterActivity.launch(current(), 2, 1);
        await(RegisterActivity.class);
        assertEquals(View.GONE, view(R.id.regInput1).getVisibility());
        waitFor(() -> screenText().contains("Please choose"));
        click(R.id.regSpinner);
        pick("Marina Outfitters");
        clickText("I have read the privacy statement");
        click(R.id.regButton1);
        await(MainActivity.class);
        // The profile's text is searched for a store entry with localid 12; after the add, that
        // store is also the primary_localid.
        waitFor(() -> server.getData().findProfile(ANN).toString().contains("\"localid\":12"));
        assertEquals(12, server.getData().findProfile(ANN).getInt("primary_localid"));
    }

    /** The About screen's rows, the developer-mode unlock and the API address picker. */
    @Test
    public void aboutScreenUnlocksDeveloperMode() throws Exception {
        start();
        click(R.id.prelogin_continue);
        await(CheckEmailActivity.class);
        click(R.id.prelogin_about_button);
        await(AboutActivity.class);
        assertTrue(screenText().contains("Version 1.0.0\nBuild 5\nRelease 4.1.33a"));

        // The current API address is kept so that it can be added again and picked back, which
        // leaves the app on the same address.
        String address = DebugTracer.getInstance().getApiUrl();
        // DebugTracer is a singleton that outlives each test, so its private enabled flag is
        // forced off by reflection before the taps are counted.
        java.lang.reflect.Field enabled = DebugTracer.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(DebugTracer.getInstance(), false);
        // Nine toolbar taps leave developer mode off; the tenth turns it on and opens the picker.
        for (int i = 0; i < 9; i++) click(R.id.toolbar);
        assertFalse(DebugTracer.getInstance().isEnabled());
        click(R.id.toolbar);
        assertTrue(DebugTracer.getInstance().isEnabled());
        await(DevModeActivity.class);
        click(R.id.apiAddButton);
        // A bare name is stored as a full address on the same host and port, as the list check
        // below shows.
        type(R.id.editTextDev, "alpha2");
        clickText("Add");
        click(R.id.apiAddButton);
        type(R.id.editTextDev, address);
        clickText("Add");
        androidx.recyclerview.widget.RecyclerView list = view(R.id.rcAPI);
        // The list is scrolled to its end so that the last added rows are laid out and their text
        // can be found.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitForText(address);
        assertTrue(screenText().contains("http://127.0.0.1:8089/alpha2/api\n" + address + "\n"));
        // Picking a row makes it the current address at once; leaving the picker then restarts the
        // process once and keeps both the choice and the added name in the tracer's preferences.
        clickText(address);
        assertEquals(address, DebugTracer.getInstance().getApiUrl());
        // restarts is shared by every test, so only its rise from this point is checked.
        int restarts = ProcessRestart.restarts;
        current().onBackPressed();
        assertEquals(restarts + 1, ProcessRestart.restarts);
        assertEquals(address, DebugTracer.getPreferences().getString("DeveloperMode.Current.Api", null));
        assertTrue(DebugTracer.getPreferences().getStringSet("DEV_MODE_API_SET", null).contains("http://127.0.0.1:8089/alpha2/api"));
    }

    /** Leaving the API picker by the toolbar's arrow after picking an address clears the caches, as back does. */
    @Test
    public void toolbarArrowAfterAnApiChangeClearsCaches() {
        // The picker is opened directly by its intent, without the About unlock.
        DevModeActivity picker = open(DevModeActivity.class, new Intent(RuntimeEnvironment.getApplication(), DevModeActivity.class));
        androidx.recyclerview.widget.RecyclerView list = view(R.id.rcAPI);
        // Tapping the first row counts as an API change, and that change is what makes leaving the
        // picker restart the process.
        list.getChildAt(0).performClick();
        int restarts = ProcessRestart.restarts;
        // The toolbar's home arrow is the way out here, in place of back.
        shadowOf(picker).clickMenuItem(android.R.id.home);
        assertEquals(restarts + 1, ProcessRestart.restarts);
    }

    /** The developer-mode panel in the settings shows the API log and push token, and turns the mode off. */
    @Test
    public void developerPanelShowsLogsAndDisables() {
        signIn(ANN, ANN_PASSWORD);
        waitForText("More");
        clickText("More");
        waitForText("Settings");
        clickText("Settings");
        waitForText("API log");
        clickText("API log");
        // The API log is a dialog holding a WebView, so the dialog's view tree is walked to reach
        // the page data.
        waitFor(() -> dialog() != null);
        List<View> shown = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), shown);
        String log = null;
        // If the tree holds several WebViews, the last one found supplies the log; the sign-in's
        // authenticate call must appear in it.
        for (View view : shown) if (view instanceof WebView) log = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
        assertTrue(log, log.contains("profiles/authenticate"));
        dialog().dismiss();
        clickText("Push token");
        waitForText("OK");
        clickText("OK");
        int restarts = ProcessRestart.restarts;
        // Turning developer mode off also restarts the process once and shows a toast.
        clickText("Disable developer mode");
        assertFalse(DebugTracer.getInstance().isEnabled());
        assertEquals(restarts + 1, ProcessRestart.restarts);
        assertEquals("Developer Mode Disabled", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Adds the view and then, depth first, every descendant, so a dialog's whole tree ends up in
     * one flat list.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The host's process restart: it is recorded, and the test goes on as the restarted app would from its start. */
    @Implements(MallcommApplication.class)
    public static class ProcessRestart extends ShadowApplication {
        /**
         * Static, so it counts across all tests in the run and is never reset in this class.
         */
        public static int restarts;

        @Implementation
        protected static void restartProcess() {
            // Nothing else happens and the app's state is kept, so a test that needs a fresh start
            // must start the app itself.
            restarts++;
        }
    }
}
