/*
 * Remembers the screen that was last resumed and opens the app's store page from it. trackActivity
 * keeps only a weak reference, and openStore reads it, falling back to the application context
 * when the screen is gone or finishing. getVersionCode reads the version from the package manager.
 */
package com.fenvaza.mallcomm.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fenvaza.mallcomm.MallcommApplication;

import java.lang.ref.WeakReference;

/**
 * Remembers the screen last resumed, answers the app's version code and opens the app's store
 * page (from that screen when it is still there).
 */
public class LifecycleTracker {
    private static final LifecycleTracker instance = new LifecycleTracker();

    /**
     * Held weakly so that a destroyed activity can still be collected; get() may then return null.
     */
    private WeakReference<Activity> lastActivity = new WeakReference<>(null);

    public static LifecycleTracker getInstance() {
        return instance;
    }

    public void trackActivity(Activity activity) {
        lastActivity = new WeakReference<>(activity);
    }

    /**
     * 0 when the package cannot be read.
     */
    public static int getVersionCode() {
        Context context = MallcommApplication.getInstance();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            MallcommApplication.reportException(e);
            return 0;
        }
    }

    public static void openStore() {
        Activity activity = instance.lastActivity.get();
        // A collected or finishing activity gives way to the application context.
        Context context = activity != null && !activity.isFinishing() ? activity : MallcommApplication.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
