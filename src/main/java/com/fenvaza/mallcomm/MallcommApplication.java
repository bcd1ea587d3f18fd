/*
 * Gives the whole app a single static handle on the running Application, so static helpers can
 * read resources, query connectivity, log to Crashlytics and start system screens without being
 * passed a Context. It also follows which activity is in the foreground through the lifecycle
 * callbacks it registers on itself. onCreate installs a security provider, publishes the instance,
 * initialises Firebase, migrates the stored profile and fetches the messaging token. It then
 * compares the release name and language code saved in "UserPrefs" with the current ones, wiping
 * the database and cache and sometimes restarting. The static getters all read the instance, so
 * they only work once onCreate has assigned it.
 */
package com.fenvaza.mallcomm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Firebase.MyFirebaseMessagingService;
import com.fenvaza.mallcomm.Helpers.DebugTracer;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.MediaScanner;
import com.fenvaza.mallcomm.Helpers.ProfilePreferences;
import com.fenvaza.mallcomm.Helpers.WebViewHelper;
import com.fenvaza.mallcomm.prelogin.splash.SplashActivity;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import app.fragment.SettingsFragment;

public class MallcommApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned in onCreate and read by every static getter, so it is null before that point.
     */
    private static MallcommApplication instance;
    /**
     * Holds the most recently resumed activity, and is null while no tracked activity is in the
     * foreground.
     */
    private Activity currentActivity;

    /**
     * Null comes back unchanged. Text without the placeholder is returned as the same object, so
     * its type and any spans are kept; text with the placeholder comes back as a plain String.
     */
    public static CharSequence replaceAppNameIn(CharSequence text) {
        if (text == null) return text;
        if (text.toString().contains("{{app_name}}")) return replaceAppName(text.toString());
        return text;
    }

    public static String replaceAppName(String s) {
        // String.replace substitutes every occurrence, so a text that uses the placeholder twice
        // gets the app name twice.
        return s.replace("{{app_name}}", getStringRes(R.string.app_name));
    }

    public static boolean isCentreSet()
    {
        return ProfilePreferences.getInstance().isSessionValid();
    }

    public static Activity getCurrentActivity() {
        // Can return null, for example after the last visible activity has stopped.
        return instance.currentActivity;
    }

    public static int getColorRes(int resId) {
        return androidx.core.content.ContextCompat.getColor(getInstance(), resId);
    }

    public static Drawable getDrawableRes(int resId) {
        return getInstance().getResources().getDrawable(resId);
    }

    public static int getDimensionPixelOffsetRes(int resId) {
        return getInstance().getResources().getDimensionPixelOffset(resId);
    }

    public static boolean getBooleanRes(int resId) {
        return getInstance().getResources().getBoolean(resId);
    }

    public static String getStringRes(int resId) {
        return getInstance().getString(resId);
    }

    /**
     * Same result as replaceAppName(getStringRes(resId)).
     */
    public static String getAppStringRes(int resId) {
        return getStringRes(resId).replace("{{app_name}}", getStringRes(R.string.app_name));
    }

    public static int getIntegerRes(int resId) {
        return getInstance().getResources().getInteger(resId);
    }

    public static MallcommApplication getInstance() {
        return instance;
    }

    /**
     * Returns true only when a ConnectivityManager exists and the active network reports both
     * available and connected; with no active network the result is false.
     */
    public static boolean isNetworkAvailable() {
        MallcommApplication app = MallcommApplication.getInstance();
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
    }

    /**
     * Writes the message to the local log and adds it to the Crashlytics log as a breadcrumb in
     * the form "W/<tag>: <message>".
     */
    public static void logWarning(String TAG, String message) {
        Logger.log(TAG, message);
        FirebaseCrashlytics.getInstance().log("W/" + TAG + ": " + message);
    }

    public static void reportException(Throwable ex) {
        FirebaseCrashlytics.getInstance().recordException(ex);
        ex.printStackTrace();
    }

    /**
     * Records a non-fatal exception with a fixed message, so the warning logged just before it
     * reaches the report only as a breadcrumb.
     */
    public static void reportIssue(String TAG, String message) {
        logWarning(TAG, message);
        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("ReportIssue"));
    }

    /**
     * Opens the system details screen for this package. NEW_TASK is needed because the activity is
     * started from the Application context. NO_HISTORY and EXCLUDE_FROM_RECENTS keep that screen
     * out of the back stack and the recents list. Failures are reported and not thrown.
     */
    public static void openAppSettings() {
        try {
            MallcommApplication app = MallcommApplication.getInstance();
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + app.getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(i);
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
            // files can be loaded by the rest of startup.
            androidx.multidex.MultiDex.install(this);
        } catch (Exception e) {
            reportException(e);
        }
    }

    @Override
    public void onCreate() {
        Logger.log("MallcommApplication", "onCreate()");
        super.onCreate();

        try {
            SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        try {
            // Updates the security provider through Google Play services; if this fails, the error
            // is printed and startup carries on.
            com.google.android.gms.security.ProviderInstaller.installIfNeeded(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Everything after this line can use the static getters, which read this field.
        instance = this;

        com.google.firebase.FirebaseApp.initializeApp(this);

        ProfilePreferences.migrateLegacyProfile();

        MyFirebaseMessagingService.fetchToken();

        // Check to see if release was updated
        checkReleaseUpgrade();

        // Check to see if language has changed since last run
        checkLanguageChange(false);

        MediaScanner.init(this);

        WebViewHelper.clearSessionCookies();

        // Registered last, so tracking starts with the first activity resumed after startup.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clears the field only if the stopping activity is the tracked one, because the next
        // activity is usually resumed before the previous one stops.
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Check to see if language has changed since last run
        checkLanguageChange(true);
    }

    /**
     * Reads the api_language_code resource for the current locale and compares it with the copy in
     * UserPrefs; the local releaseName holds that stored language code. If nothing is stored, the
     * code is saved and nothing else happens. If the stored code differs, for example "en" stored
     * and "fr" resolved, the database and cache are reset, the new code is saved and the process
     * is optionally restarted. Any exception is reported, not thrown.
     */
    public void checkLanguageChange(boolean restart) {
        try {
            String languageShortCode = MallcommApplication.getStringRes(R.string.api_language_code);
            SharedPreferences prefs = getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
            String releaseName = prefs.getString("api_language_code", null);
            if (releaseName == null) {
                prefs.edit().putString("api_language_code", languageShortCode).apply();
            } else if (!releaseName.equals(languageShortCode)) {
                SettingsFragment.resetDatabase();
                SettingsFragment.clearCache();
                // The new code is written before the restart so that the relaunched process finds
                // a match and does not reset again.
                prefs.edit().putString("api_language_code", languageShortCode).apply();

                if (restart) restartProcess();
            }
        } catch (Exception e) {
            reportException(e);
        }
    }

    /**
     * Stores the hard-coded release name whenever the stored one differs, with an empty default
     * meaning none was stored. The wipe happens only when the DebugTracer is enabled and no name
     * was stored before. That path turns off developer mode, resets the database and cache, logs
     * out and restarts. A stored older name only gets overwritten.
     */
    public void checkReleaseUpgrade() {
        try {
            SharedPreferences prefs = getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
            String releaseName = prefs.getString("release_name", "");

            if (!"4.1.33a".equals(releaseName)) {
                prefs.edit().putString("release_name", "4.1.33a").apply();

                if (DebugTracer.getInstance().isEnabled() && releaseName.length() == 0) {
                    DebugTracer.getInstance().disableDeveloperMode();
                    SettingsFragment.resetDatabase();
                    SettingsFragment.clearCache();
                    LogoutActivity.performLogout();
                    restartProcess();
                }
            }
        } catch (Exception e) {
            reportException(e);
        }
    }

    /**
     * Uses the package's launcher intent and falls back to SplashActivity if there is none.
     * CLEAR_TASK together with NEW_TASK replaces the existing task.
     */
    private static void restartApp() {
        Context context = MallcommApplication.getInstance();
        Intent restartIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (restartIntent == null) restartIntent = new Intent(context, SplashActivity.class);
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(restartIntent);
    }

    public static void restartProcess() {
        restartApp();
        // Ending the VM after requesting the launch means the new activity starts in a fresh
        // process, with static state and caches rebuilt from scratch.
        Runtime.getRuntime().exit(0);
    }
}
