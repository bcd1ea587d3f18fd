/*
 * Drives the app through the AppDriver helpers against the data held by `server`, and changes that
 * data between steps to put an account into each state the start checks. Each test signs in or
 * opens a link, then edits profile rows (name, blocked flags, id, alert end date, magic links) and
 * calls start() again so the app re-reads them. Results are read from the screen text,
 * ProfilePreferences and the "UserPrefs" shared preferences. link and collectEdits build the
 * deep-link intents and gather the code dialog's inputs.
 */
package com.fenvaza.mallcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenvaza.mallcomm.Helpers.ProfilePreferences;
import com.fenvaza.mallcomm.LoginActivity.OlderFlowTest;
import com.fenvaza.mallcomm.MagicLinks.ActivityMagicLinks;
import com.fenvaza.mallcomm.prelogin.intro.IntroActivity;
import com.fenvaza.mallcomm.prelogin.login.CheckEmailActivity;
import com.mallcommapp.savills.brightonmarina.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A stored session at start, the account states the start checks, the magic link and log out.
 */
public class SessionTest extends AppDriver {

    /** With a stored session the launcher opens the main screen, which re-reads the profile. */
    @Test
    public void storedSessionReauthenticatesAtStart() throws Exception {
        signIn(ANN, ANN_PASSWORD);
        waitForText("News");
        // The name changes on the server only after the first sign-in, so "Annie" can reach
        // ProfilePreferences only through the re-read at the next start.
        server.getData().findProfile(ANN).put("firstname", "Annie");

        // start() returning MainActivity rather than the intro shows the stored session was used;
        // waitFor then polls until the profile refresh lands.
        assertTrue(start() instanceof MainActivity);
        waitForText("News");
        waitFor(() -> "Annie".equals(ProfilePreferences.getInstance().getFirstName()));
        // No "E-mail address" text means no login screen came up.
        assertFalse(screenText().contains("E-mail address"));
    }

    /** An unverified e-mail asks for the code sent to it, then an account awaiting approval shows the centre's message. */
    @Test
    public void unverifiedAndUnapprovedAccountsShowTheirDialogs() throws Exception {
        signIn("dan.pending@example.com", "Sample#2024");
        waitForText("dan.pending@example.com");
        assertTrue(screenText().contains("Log out"));
        // Retry asks the server to send the code again, and its confirmation dialog comes before
        // the code dialog returns.
        clickText("Retry");
        waitForText("We have sent a code to dan.pending@example.com.");
        clickText("OK");
        waitForText("dan.pending@example.com");
        List<EditText> fields = new ArrayList<>();
        // The dialog's inputs are gathered in layout order and the code goes into the second, so
        // the dialog must hold at least two EditTexts.
        collectEdits(dialog().getWindow().getDecorView(), fields);
        // "000000" is expected not to match the stored email_code, so the server refuses it and
        // "Wrong code" follows.
        fields.get(1).setText("000000");
        clickText("OK");
        waitForText("Wrong code");
        clickText("OK");

        waitForText("dan.pending@example.com");
        // The list is cleared because the dialog shown again has its own fields; the earlier
        // references are no longer on screen.
        fields.clear();
        collectEdits(dialog().getWindow().getDecorView(), fields);
        // Reading email_code from the server profile gives the one code that passes.
        fields.get(1).setText(server.getData().findProfile("dan.pending@example.com").getString("email_code"));
        clickText("OK");
        waitForText("Your e-mail address is verified.");
        clickText("OK");
        waitForText("Welcome aboard");
        assertTrue(screenText().contains("Your account is ready."));
        // email_verified 1 on the first account confirms the server recorded the verification, not
        // just the dialog.
        assertEquals(1, server.getData().findProfile("dan.pending@example.com").getJSONArray("accounts").getJSONObject(0).getInt("email_verified"));

        // Once the trial has ended, the approval message is shown instead, with log out and check again.
        server.getData().object("registration_alerts").getJSONObject("registration_alert_success").put("enddate", "2020-01-01 00:00:00");
        // The alert's end date is moved into the past before this OK, so the status check below
        // finds no running alert and falls through to approval.
        clickText("OK");
        MainActivity main = (MainActivity) current();
        // checkAccountStatus is called directly so the changed alert is read now rather than at a
        // later start.
        main.checkAccountStatus();
        waitForText("Waiting for approval");
        // screenText joins texts with newlines, so this checks the message and both buttons appear
        // together and in this order.
        assertTrue(screenText().contains("Your store manager must approve your account.\nLog out\nCheck again\n"));
        // Check again asks the server once more; the account is still unapproved, so the same
        // dialog comes back.
        clickText("Check again");
        waitForText("Waiting for approval");
        clickText("Log out");
        await(IntroActivity.class);
        assertFalse(ProfilePreferences.getInstance().isSessionValid());
    }

    /** A blocked account is not let in at start; a session the server no longer knows ends with its message. */
    @Test
    public void blockedOrEndedSessionsReturnToTheStart() throws Exception {
        signIn(ANN, ANN_PASSWORD);
        waitForText("News");
        // The first two accounts of the profile are blocked, so the profile must hold at least
        // two.
        for (int i = 0; i < 2; i++) server.getData().findProfile(ANN).getJSONArray("accounts").getJSONObject(i).put("blocked", 1);
        start();
        await(IntroActivity.class);
        assertFalse(ProfilePreferences.getInstance().isSessionValid());

        // Unblocking both restores the profile so the second half can sign in again.
        for (int i = 0; i < 2; i++) server.getData().findProfile(ANN).getJSONArray("accounts").getJSONObject(i).put("blocked", 0);
        signIn(ANN, ANN_PASSWORD);
        waitForText("News");
        // With the profile's id changed on the server, the stored session names a profile the
        // server no longer finds, which gives the session-ended message at the next start.
        server.getData().findProfile(ANN).put("id", 99);
        start();
        waitForText("Your session has ended, please log in again");
        clickText("OK");
        await(IntroActivity.class);
        assertFalse(ProfilePreferences.getInstance().isSessionValid());
    }

    /** The deep link signs its person in and opens the main screen; an expired link says so. */
    @Test
    public void magicLinkSignsIn() {
        // This link is expected to be refused with the expired message, and no session is stored.
        open(ActivityMagicLinks.class, link("https://links.example/link/4711-bad0bad0"));
        waitForText("The link has expired");
        assertFalse(ProfilePreferences.getInstance().isSessionValid());

        open(ActivityMagicLinks.class, link("https://links.example/link/4711-9f3b2c7d"));
        await(MainActivity.class);
        waitForText("News");
        assertEquals(ANN, ProfilePreferences.getInstance().getEmail());
        // localid 11 in UserPrefs shows the link chose the account to open as well as the person.
        assertEquals(11, RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).getInt("localid", 0));
    }

    /** A link to another account of the signed-in person switches to it; the app restarts on that account. */
    @Test
    @Config(shadows = OlderFlowTest.ProcessRestart.class, instrumentedPackages = "com.fenvaza.mallcomm.MallcommApplication")
    public void magicLinkSwitchesAccount() throws Exception {
        signIn(ANN, ANN_PASSWORD);
        waitForText("News");
        // A link row for profile 1 with local id 20 is added, so following it switches the
        // signed-in person to that account.
        server.getData().table("magic_links").put(new JSONObject().put("id", "4712").put("token", "5e6f7a8b").put("profileid", 1).put("localid", 20));
        // The restart count is read before the link opens, so the wait below looks for a rise this
        // link caused.
        int restarts = OlderFlowTest.ProcessRestart.restarts;
        ActivityMagicLinks link = open(ActivityMagicLinks.class, link("https://links.example/link/4712-5e6f7a8b"));
        waitFor(() -> OlderFlowTest.ProcessRestart.restarts > restarts);
        // The link screen finishes itself once it asks for the restart.
        assertTrue(link.isFinishing());
        assertEquals(20, RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).getInt("localid", 0));
        // The server's primary_localid also becomes 20, so the switch is kept on both sides.
        assertEquals(20, server.getData().findProfile(ANN).getInt("primary_localid"));
    }

    /** Log out from the More menu returns to the prelogin start and clears the session. */
    @Test
    public void logsOut() {
        signIn(ANN, ANN_PASSWORD);
        waitForText("News");
        clickText("More");
        waitForText("Log out");
        clickText("Log out");
        await(IntroActivity.class);
        assertFalse(ProfilePreferences.getInstance().isSessionValid());
        // Log out removes the stored accounts list from UserPrefs, not only the session flag.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).getString("accounts", null));
        click(R.id.prelogin_continue);
        // Continue on the intro leading to CheckEmailActivity shows the flow starts again from the
        // e-mail step.
        assertTrue(follow() instanceof CheckEmailActivity);
    }

    private static Intent link(String uri) {
        // The explicit component sends the view intent straight to ActivityMagicLinks, with no
        // intent filter lookup.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri), RuntimeEnvironment.getApplication(), ActivityMagicLinks.class);
    }

    /**
     * Depth-first, parent before children, so inputs come out in layout order; a view that is both
     * an EditText and a ViewGroup is added and also searched.
     */
    private static void collectEdits(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectEdits(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
