/*
 * Stand-in for the protobuf enum com.google.firebase.perf.v1.SessionVerbosity (firebase-perf), which Maven Central
 * does not serve. Only the value the app uses.
 */
package com.google.firebase.perf.v1;

public enum SessionVerbosity {
    GAUGES_AND_SYSTEM_EVENTS
}
