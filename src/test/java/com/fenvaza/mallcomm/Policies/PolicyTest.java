package com.fenvaza.mallcomm.Policies;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenvaza.mallcomm.AppDriver;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.DebugTracer;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.prelogin.login.CheckEmailActivity;
import com.fenvaza.mallcomm.prelogin.registration.RegistrationChannelTypeActivity;
import com.mallcommapp.savills.brightonmarina.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The terms and the privacy statement open; a changed policy at login is shown with view, not now and accept;
 * a category that needs acceptance opens only after it.
 */
public class PolicyTest extends AppDriver {
    private static final String BEN = "ben.sample@example.com";

    /** The terms and the privacy statement open from the prelogin screens' links and from the More menu. */
    @Test
    public void termsAndPrivacyOpen() {
        start();
        click(R.id.prelogin_continue);
        await(CheckEmailActivity.class);
        typeInto("E-mail address", "new.reader@example.com");
        click(R.id.prelogin_continue);
        await(RegistrationChannelTypeActivity.class);
        waitForText("Privacy policy");
        clickText("Privacy policy");
        await(PolicyActivity.class);
        assertTrue(shownPage().contains("We keep your name, e-mail and store"));
        back();

        signIn(ANN, ANN_PASSWORD);
        waitForText("More");
        clickText("More");
        waitForText("Terms and conditions");
        clickText("Terms and conditions");
        await(PolicyActivity.class);
        waitFor(() -> shownPage() != null && shownPage().contains("Use the marina app fairly"));
        assertTrue(screenText().contains("Terms and conditions"));
        back();
        clickText("Privacy statement");
        await(PolicyActivity.class);
        waitFor(() -> shownPage() != null && shownPage().contains("We keep your name, e-mail and store"));
    }

    /** A changed privacy statement at login: not now lets the person in; the next start asks again, and view and accept reach the stand-in. */
    @Test
    public void changedPolicyIsAskedAtLogin() {
        signIn(BEN, "Sample#2024");
        waitForText("Our privacy statement has changed. Please read it and accept it to go on.");
        clickText("Not now");
        waitForText("News");
        assertFalse(accepted(2, 2));

        Policy.clearAll(); // the app's next run starts with no policy put off
        assertTrue(start() instanceof MainActivity);
        waitForText("Our privacy statement has changed. Please read it and accept it to go on.");
        clickText("View");
        await(PolicyActivity.class);
        waitForText("Accept");
        assertTrue(shownPage().contains("We keep your name, e-mail and store"));
        clickText("Accept");
        await(MainActivity.class);
        waitForText("News");
        assertTrue(accepted(2, 2));
    }

    /** The staff area needs its own policy: leaving the policy screen keeps it shut; accepting opens it. */
    @Test
    public void categoryOpensOnlyAfterItsPolicyIsAccepted() {
        MainActivity main = signIn(ANN, ANN_PASSWORD);
        waitForText("News");
        openStaffArea(main);
        assertTrue(shownPage().contains("Staff pages are for marina staff only."));
        back();
        assertTrue(current() instanceof MainActivity);
        assertTrue(screenText().contains("News"));
        assertFalse(accepted(1, 3));

        openStaffArea(main);
        clickText("Accept");
        await(MainActivity.class);
        waitFor(() -> shownPage() != null);
        assertTrue(accepted(1, 3));
        assertFalse(screenText().contains("News"));
    }

    /** Opens the staff area, which first shows its policy. */
    private void openStaffArea(MainActivity main) {
        ApiHelper.openCategoryById(main, "Staff area", 12, new NavigationTarget());
        await(CategoryPolicyActivity.class);
        waitForText("Accept");
    }

    /** An acceptance that does not reach the server closes the wait message and asks to retry; retrying accepts. */
    @Test
    public void failedCategoryAcceptanceCanBeRetried() {
        MainActivity main = signIn(ANN, ANN_PASSWORD);
        waitForText("News");
        openStaffArea(main);
        String api = DebugTracer.getInstance().getApiUrl();
        DebugTracer.getInstance().setApiUrl("http://127.0.0.1:1/uk/api");
        clickText("Accept");
        waitForText("Retry");
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        DebugTracer.getInstance().setApiUrl(api);
        clickText("Retry");
        await(MainActivity.class);
        assertTrue(accepted(1, 3));
    }

    private static boolean accepted(int profile, int policy) {
        JSONArray rows = server.getData().table("acceptances");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optInt("profileid") == profile && rows.optJSONObject(i).optInt("policyid") == policy) return true;
        }
        return false;
    }

    /** What the web view of the screen in front shows (its loaded page, data or address), or null. */
    private String shownPage() {
        Activity activity = current();
        WebView web = findWeb(activity.getWindow().getDecorView());
        if (web == null) return null;
        ShadowWebView shadow = shadowOf(web);
        if (shadow.getLastLoadDataWithBaseURL() != null) return shadow.getLastLoadDataWithBaseURL().data;
        if (shadow.getLastLoadData() != null) return shadow.getLastLoadData().data;
        return shadow.getLastLoadedUrl();
    }

    private static WebView findWeb(View view) {
        if (view instanceof WebView && view.isShown()) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWeb(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
