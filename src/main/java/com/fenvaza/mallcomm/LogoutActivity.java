package com.fenvaza.mallcomm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.LoginHelper;
import com.fenvaza.mallcomm.Helpers.ProfilePreferences;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.api.managers.ApiManager;
import com.fenvaza.mallcomm.prelogin.splash.SplashActivity;

import app.resources2.AnalyticsTracker;
import app.resources2.BaseActivity;

/**
 * Logs the person out: tells the server the device left, drops the session, the accounts and the
 * cached data, then opens the first prelogin screen. Remembered login details survive unless the
 * logout asks for restricted mode.
 */
public class LogoutActivity extends BaseActivity {
    private static final String EXTRA_RESTRICTED = "restricted_mode";

    public static void start(Context context) {
        start(context, false);
    }

    /**
     * @param restrictedMode also forget the remembered e-mail and password
     */
    public static void start(Context context, boolean restrictedMode) {
        Intent intent = new Intent(context, LogoutActivity.class);
        intent.putExtra(EXTRA_RESTRICTED, restrictedMode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void logout(Activity activity) {
        start(activity);
        activity.finish();
    }

    /**
     * Reports the logout to the server (with the ids still set), then clears the session.
     */
    public static void performLogout() {
        if (ProfilePreferences.getInstance().isSessionValid()) {
            AnalyticsTracker.sendDeviceStatus4();
        }
        clearSession();
    }

    /**
     * Drops the stored profile, the accounts and every cache built for them.
     */
    public static void clearSession() {
        SharedPreferences prefs = MallcommApplication.getInstance().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
        prefs.edit().remove("accounts").remove("localid").remove("roleid").apply();
        SessionManager2.reset();
        ApiManager.reset();
        LoginHelper.resetInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (getIntent().getBooleanExtra(EXTRA_RESTRICTED, false)) {
            ProfilePreferences.getInstance().setRememberLogin(false);
        }
        performLogout();
        SplashActivity.openPrelogin(this);
        finish();
    }
}
