/*
 * Stand-in for com.google.firebase.perf.config.RemoteConfigManager (firebase-perf), which Maven Central does not
 * serve. Only the member the app calls: the process-wide instance.
 */
package com.google.firebase.perf.config;

public class RemoteConfigManager {
    private static final RemoteConfigManager instance = new RemoteConfigManager();

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        return instance;
    }
}
