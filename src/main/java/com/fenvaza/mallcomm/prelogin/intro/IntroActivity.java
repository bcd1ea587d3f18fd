/*
 * Shows the first prelogin screen and sends the user down one of two paths. Continue opens the
 * login screen when credentials are remembered and an email is held, and otherwise opens the email
 * check. The guest path chains three calls: fetch the centre's guest-channel locals, set up a
 * guest profile for the first local, then log in with the returned object and open MainActivity. A
 * progress dialog is shown at the start of that chain, and each exit from it dismisses the dialog.
 * Depending on resource flags, the background comes from a cache, from the theme endpoint or from
 * the bundled drawable.
 */
package com.fenvaza.mallcomm.prelogin.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.Policies.Policy;
import com.fenvaza.mallcomm.prelogin.login.CheckEmailActivity;
import com.fenvaza.mallcomm.prelogin.login.LoginActivity;
import com.fenvaza.mallcomm.prelogin.splash.SplashActivity;

import app.api.ApiEndpoints;
import app.model.AppChannel;
import app.model.Store;
import app.model.response.StoreListResponse;
import app.prelogin.PreloginActivity;
import app.prelogin.PreloginState;
import app.resources2.BaseActivity;

import theme.Background;
import theme.ThemeConfig;

import centres.Centre;

import api.ApiResponse;

public class IntroActivity extends BaseActivity {
    /**
     * Ignores failed or empty responses and leaves whatever background is already shown.
     */
    private void applyBackground(ApiResponse response) {
        if (!response.isSuccess() || response.getData() == null) {
            return;
        }
        ThemeConfig backgroundResponse = (ThemeConfig) response.getData();
        SplashActivity.loadBackground(this, backgroundResponse.getBackground(), R.drawable.intro_background);
    }

    private void onContinueClicked(View view) {
        PreloginState preloginState = PreloginState.create();
        if (preloginState.shouldRememberCredentials() && preloginState.hasEmail()) {
            LoginActivity.start(this);
        } else {
            CheckEmailActivity.start(this);
        }
    }

    private void onGuestLogin(ApiResponse response) {
        if (response.isSuccess() && response.getObject() != null) {
            ApiHelper apiHelper = new ApiHelper();
            // Empty strings go in as the first two arguments. MainActivity opens only when this
            // returns true; otherwise the screen stays, with the dialog closed.
            if (apiHelper.loginWithLocalId("", "", response.getObject())) {
                MainActivity.start(this);
            }
        } else {
            response.showError(this);
        }

        // Runs on success and failure alike, closing the dialog opened in onGuestClicked.
        dismissProgressDialog();
    }

    private void onGuestCentreLocals(Centre centre, ApiResponse response) {
        if (!response.isSuccess() || response.getData() == null) {
            dismissProgressDialog();
            return;
        }

        StoreListResponse locals = (StoreListResponse) response.getData();
        if (locals.stores.size() <= 0) {
            dismissProgressDialog();
            return;
        }

        // Only the first store is used. A non-positive id or a channel other than ConsumersGuests
        // stops the flow quietly, with no error shown.
        Store local = locals.stores.get(0);
        if (local.getId() <= 0 || local.details != AppChannel.ConsumersGuests) {
            dismissProgressDialog();
            return;
        }

        // The dialog stays open here, and onGuestLogin closes it when the profile call returns.
        ApiEndpoints.ProfileEndpoints
            .setupGuestProfile(centre, local.getId())
            .enqueue((v) -> onGuestLogin(v));
    }

    private void onGuestClicked(View view) {
        Centre centre = PreloginState.create().getCentre();
        // Without a stored centre the tap does nothing and no dialog appears.
        if (centre != null) {
            showDefaultProgressDialog();

            ApiEndpoints.OrganisationEndpoints
                .getAppChannelLocals(centre, AppChannel.ConsumersGuests)
                .enqueue((v) -> onGuestCentreLocals(centre, v));
        }
    }

    private void setupBackground() {
        // A remote background is used only when both conditions hold: search_centres is not 1 and
        // the API-background flag is set. Otherwise intro_background is loaded with a null
        // Background.
        if (MallcommApplication.getIntegerRes(R.integer.search_centres) != 1 && MallcommApplication.getBooleanRes(R.bool.new_login_registration_background_from_api)) {

            Background bg = Background.getCached("introBackground");
            // A cached background skips the theme request entirely.
            if (bg != null) {
                SplashActivity.loadBackground(this, bg, R.drawable.intro_background);
                return;
            }

            ApiEndpoints.AppConfigEndpoints
                .getTheme(MallcommApplication.getIntegerRes(R.integer.centreid))
                .enqueue((v) -> applyBackground(v));

        } else {
            SplashActivity.loadBackground(this, null, R.drawable.intro_background);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, IntroActivity.class);
        // CLEAR_TOP removes any activities above an existing IntroActivity in the task, so
        // returning here unwinds the later prelogin screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        setupBackground();

        TextView privacyPolicy = (TextView) findViewById(R.id.prelogin_privacy_policy);
        PreloginActivity.bindPolicyLink(this,privacyPolicy,Policy.PolicyType.PrivacyPolicy,findViewById(R.id.prelogin_policy_footer_divider));

        TextView termsOfUse = (TextView) findViewById(R.id.prelogin_terms_and_conditions);
        PreloginActivity.bindPolicyLink(this,termsOfUse,Policy.PolicyType.TermsAndConditions,findViewById(R.id.prelogin_policy_footer_divider));

        findViewById(R.id.prelogin_continue).setOnClickListener(this::onContinueClicked);
        TextView loginAsGuest = findViewById(R.id.prelogin_intro_login_as_guest);
        // The guest link is optional in the layouts. It gets a listener only when present and not
        // GONE, so a hidden link stays inert.
        if (loginAsGuest != null && loginAsGuest.getVisibility() != View.GONE) {
            loginAsGuest.setOnClickListener(this::onGuestClicked);
        }
    }

    private static int getLayoutId() {
        // A resource flag picks between the standard and the default intro layout.
        if (MallcommApplication.getBooleanRes(R.bool.standard_prelogin_intro)) {
            return R.layout.standard_prelogin_intro;
        }
        return R.layout.prelogin_intro_activity;
    }
}
