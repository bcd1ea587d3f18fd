/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics), which Maven Central does not
 * serve. Only the members the app calls: one instance per process, and logEvent, which records each event with its
 * parameters in the log (tag "FA"), as the library does in its debug logging, since there is no analytics backend.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static volatile FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.v("FA", "Logging event: origin=app, name=" + name + ", params=" + params);
    }
}
