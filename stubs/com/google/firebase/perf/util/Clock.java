/*
 * Stand-in for com.google.firebase.perf.util.Clock (firebase-perf), which Maven Central does not serve. Only the
 * member the app calls: getTime, a Timer started now.
 */
package com.google.firebase.perf.util;

public class Clock {
    public Timer getTime() {
        return new Timer();
    }
}
