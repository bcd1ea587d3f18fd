/*
 * Stand-in for com.google.firebase.perf.config.ConfigResolver (firebase-perf), which Maven Central does not serve.
 * Only the members the app's copy of the perf session code calls. With no remote config and no manifest flags to read,
 * it answers as the library does then: collection enabled, the default session sampling rate and maximum duration.
 */
package com.google.firebase.perf.config;

public class ConfigResolver {
    private static final double DEFAULT_SESSIONS_SAMPLING_RATE = 0.01;
    private static final long DEFAULT_SESSIONS_MAX_DURATION_MINUTES = 240;
    private static ConfigResolver instance;

    public static synchronized ConfigResolver getInstance() {
        if (instance == null) {
            instance = new ConfigResolver();
        }
        return instance;
    }

    public boolean isPerformanceMonitoringEnabled() {
        return true;
    }

    public double getSessionsSamplingRate() {
        return DEFAULT_SESSIONS_SAMPLING_RATE;
    }

    public long getSessionsMaxDurationMinutes() {
        return DEFAULT_SESSIONS_MAX_DURATION_MINUTES;
    }
}
