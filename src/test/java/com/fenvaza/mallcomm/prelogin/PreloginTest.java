/*
 * Walks the prelogin screens with the AppDriver helpers: start(), click on prelogin_continue,
 * typeInto by field label and await for the next screen, then checks the server's profile data and
 * ProfilePreferences. Field errors are read from the input inside each FieldView, which
 * findFieldInput reaches through collectFields; dialogs are closed by clicking OK.
 * preloginLayoutShowsItsFields fills a PreloginState and opens LoginActivity directly, skipping
 * the earlier screens, to check the data binding in both directions.
 */
package com.fenvaza.mallcomm.prelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.fenvaza.mallcomm.AppDriver;
import com.fenvaza.mallcomm.Helpers.ProfilePreferences;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.prelogin.fields.FieldView;
import com.fenvaza.mallcomm.prelogin.fields.PreloginField;
import com.fenvaza.mallcomm.prelogin.intro.IntroActivity;
import com.fenvaza.mallcomm.prelogin.login.CheckEmailActivity;
import com.fenvaza.mallcomm.prelogin.login.LoginActivity;
import com.fenvaza.mallcomm.prelogin.password.PasswordResetActivity;
import com.fenvaza.mallcomm.prelogin.registration.RegistrationChannelTypeActivity;
import com.fenvaza.mallcomm.prelogin.registration.RegistrationDetailsActivity;
import com.fenvaza.mallcomm.prelogin.registration.RegistrationPasswordPoliciesActivity;
import com.fenvaza.mallcomm.prelogin.registration.RegistrationProfileActivity;
import com.mallcommapp.savills.brightonmarina.R;

import android.content.Intent;

import app.prelogin.PreloginState;
import forms.FieldValue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start without a session and the new prelogin flow (intro, e-mail check, password,
 * guest, password reset, registration wizard), from the launcher against the server stand-in.
 */
public class PreloginTest extends AppDriver {

    /** Without a session the launcher opens the intro of the new flow (the build's choice). */
    @Test
    public void startWithoutSessionOpensTheIntro() {
        // The intro is expected only while new_login_registration_process is on, so this is
        // asserted first and a build with it off fails here rather than at a later screen.
        assertTrue(MallcommApplication.getBooleanRes(R.bool.new_login_registration_process));
        assertTrue(start() instanceof IntroActivity);
        assertTrue(screenText().contains("Continue as a guest"));
        assertFalse(ProfilePreferences.getInstance().isSessionValid());
    }

    /** A known e-mail leads to the password; a wrong one shows the error; the right one, remembered, opens the main screen. */
    @Test
    public void signsInWithTheNewFlow() {
        start();
        click(R.id.prelogin_continue);
        await(CheckEmailActivity.class);
        typeInto("E-mail address", "ann.tester");
        click(R.id.prelogin_continue);
        // "ann.tester" has no domain, so the check screen refuses it and sets the error on the
        // field's input instead of opening a dialog.
        assertEquals("Please enter a valid e-mail address", String.valueOf(((TextView) findFieldInput("E-mail address")).getError()));
        typeInto("E-mail address", ANN);
        click(R.id.prelogin_continue);
        await(LoginActivity.class);
        // The password screen shows the e-mail carried over from the check screen.
        assertTrue(screenText().contains(ANN));

        typeInto("Password", "Wrong#2024");
        click(R.id.prelogin_continue);
        waitForText("Invalid e-mail or password");
        clickText("OK");
        // After the error dialog closes the login screen stays, so the password can be typed
        // again.
        assertTrue(current() instanceof LoginActivity);

        typeInto("Password", ANN_PASSWORD);
        // Ticking remember before continuing is what makes isRememberLogin true below.
        clickText("Remember my details");
        click(R.id.prelogin_continue);
        await(MainActivity.class);
        waitForText("News");
        assertTrue(ProfilePreferences.getInstance().isSessionValid());
        assertTrue(ProfilePreferences.getInstance().isRememberLogin());
        assertEquals(ANN, ProfilePreferences.getInstance().getEmail());
    }

    /** The reset screen sends the request and shows its message; an empty e-mail is refused. */
    @Test
    public void resetsAForgottenPassword() {
        start();
        click(R.id.prelogin_continue);
        await(CheckEmailActivity.class);
        typeInto("E-mail address", "ben.sample@example.com");
        click(R.id.prelogin_continue);
        await(LoginActivity.class);
        clickText("Forgotten your password?");
        await(PasswordResetActivity.class);
        assertTrue(screenText().contains("ben.sample@example.com"));

        // An empty e-mail on the reset screen gets a dialog, unlike the field error on the check
        // screen.
        typeInto("E-mail address", "");
        click(R.id.prelogin_continue);
        waitForText("Please enter a valid e-mail address.");
        clickText("OK");

        typeInto("E-mail address", "ben.sample@example.com");
        click(R.id.prelogin_continue);
        waitForText("If an account exists for this e-mail address, we have sent it a link to reset your password.");
        // The request is checked on the server side: the profile gains a password_reset_requested
        // key.
        assertTrue(server.getData().findProfile("ben.sample@example.com").has("password_reset_requested"));
    }

    /**
     * An unknown e-mail opens the registration wizard; the new account is held by the stand-in and signed in.
     * Its e-mail is not verified, so the next start asks for the code; the details come back with the profile.
     */
    @Test
    public void registersThroughTheWizard() {
        start();
        click(R.id.prelogin_continue);
        await(CheckEmailActivity.class);
        typeInto("E-mail address", "nina.new@example.com");
        click(R.id.prelogin_continue);
        // An unknown e-mail leads to the wizard instead of the password screen.
        await(RegistrationChannelTypeActivity.class);
        // The channels the server shows; its hidden one ("Guests") is not offered.
        assertTrue(screenText().contains("Retailers\nCentre team\nVisitors\n"));
        assertFalse(screenText().contains("Guests"));
        // Continuing with no channel chosen shows a dialog and stays on this step.
        click(R.id.prelogin_continue);
        waitForText("Please select an option.");
        clickText("OK");
        clickText("Retailers");
        click(R.id.prelogin_continue);

        await(RegistrationProfileActivity.class);
        assertTrue(screenText().contains("nina.new@example.com"));
        typeInto("Surname", "New");
        typeInto("Phone number", "07700900123");
        // choose picks from the field labelled Retailers, which this step shows after the
        // Retailers channel was taken.
        choose("Retailers", "Marina Outfitters");
        click(R.id.prelogin_continue);
        // First name is left empty so the required-field error shows and the wizard stays on this
        // step.
        assertEquals("This field is required", String.valueOf(((TextView) findFieldInput("First name")).getError()));
        assertTrue(current() instanceof RegistrationProfileActivity);
        typeInto("First name", "Nina");
        click(R.id.prelogin_continue);

        await(RegistrationDetailsActivity.class);
        typeInto("Postcode", "BN2 5UF");
        click(R.id.prelogin_continue);
        await(RegistrationPasswordPoliciesActivity.class);
        typeInto("Password", "Marina#2025");
        typeInto("Confirm password", "Marina#2025");
        clickText("Send me news and offers");
        click(R.id.prelogin_continue);
        // With only the marketing box ticked, continuing stays on the password step; the terms box
        // is still needed.
        assertTrue(current() instanceof RegistrationPasswordPoliciesActivity);
        clickText("I accept the terms and conditions and the privacy policy");
        click(R.id.prelogin_continue);

        await(MainActivity.class);
        JSONObject nina = server.getData().findProfile("nina.new@example.com");
        assertNotNull(nina);
        assertEquals("Nina", nina.optString("firstname"));
        // marketing 1 comes from the "Send me news and offers" tick.
        assertEquals(1, nina.optJSONObject("info").optInt("marketing"));
        assertEquals(12, nina.optInt("primary_localid"));
        waitFor(() -> ProfilePreferences.getInstance().isSessionValid());
        assertEquals("nina.new@example.com", ProfilePreferences.getInstance().getEmail());

        // A second start keeps the session, but the e-mail is unverified, so the code dialog with
        // Retry and the address comes up.
        assertTrue(start() instanceof MainActivity);
        waitForText("Retry");
        assertTrue(screenText().contains("nina.new@example.com"));
        // The postcode typed in the details step returns in the account loaded at start.
        assertEquals("BN2 5UF", SessionManager2.getInstance().activeAccount.details.getPostcode());
    }

    /**
     * A prelogin screen's data-binding layout shows its view model's fields (label, value from the shared state,
     * the password mask) and keeps them in step both ways.
     */
    @Test
    public void preloginLayoutShowsItsFields() {
        // The values go into the shared state before the screen opens, so its fields show them
        // once bound.
        PreloginState state = PreloginState.create();
        state.putFieldValue("email", new FieldValue(ANN));
        state.putFieldValue("password", new FieldValue(ANN_PASSWORD));
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The password appears masked while the e-mail shows as typed.
        assertTrue(screenText().contains("E-mail address\n" + ANN + "\nPassword\n**************\n"));

        PreloginField email = login.getPreloginFields().get(0);
        // Setting the view model's text reaches the EditText only after idle() lets the binding
        // run.
        email.text().setValue("ben.sample@example.com");
        idle();
        assertEquals("ben.sample@example.com", ((EditText) findFieldInput("E-mail address")).getText().toString());
        // Typing into the input flows back to the field's value, the other direction of the
        // binding.
        typeInto("E-mail address", "cara.example@example.com");
        assertEquals("cara.example@example.com", email.getValue().value);
    }

    /** The input of the form field shown under this label. */
    private android.view.View findFieldInput(String label) {
        java.util.List<android.view.View> found = new java.util.ArrayList<>();
        collectFields(current().getWindow().getDecorView(), found);
        for (android.view.View view : found) {
            FieldView field = (FieldView) view;
            // The first FieldView whose label matches wins; its input is taken to be its last
            // child, and a view with no field is skipped.
            if (field.getField() != null && label.equals(field.getField().getLabel())) return field.getChildAt(field.getChildCount() - 1);
        }
        return null;
    }

    private static void collectFields(android.view.View view, java.util.List<android.view.View> out) {
        // The search goes on inside a FieldView, so nested fields are gathered too, in layout
        // order.
        if (view instanceof FieldView) out.add(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectFields(group.getChildAt(i), out);
        }
    }

    /** The build's single centre (search_centres 0) lets the intro offer a guest session. */
    @Test
    public void continuesAsGuest() {
        start();
        // The guest path asks for no e-mail and opens the main screen straight away.
        clickText("Continue as a guest");
        await(MainActivity.class);
        String email = ProfilePreferences.getInstance().getEmail();
        // The message argument prints the address if it does not end in @guest.invalid.
        assertTrue(email, email.endsWith("@guest.invalid"));
        JSONObject guest = server.getData().findProfile(email);
        assertTrue(guest.optBoolean("guest"));
        // The guest profile's primary account is local id 21.
        assertEquals(21, guest.optInt("primary_localid"));
    }
}
