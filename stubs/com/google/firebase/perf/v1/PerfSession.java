/*
 * Stand-in for the protobuf message com.google.firebase.perf.v1.PerfSession (firebase-perf), which Maven Central does
 * not serve. Only the members the app calls: a builder that takes the session id and its verbosity levels.
 */
package com.google.firebase.perf.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PerfSession {
    private final String sessionId;
    private final List<SessionVerbosity> sessionVerbosity;

    private PerfSession(Builder builder) {
        this.sessionId = builder.sessionId;
        this.sessionVerbosity = Collections.unmodifiableList(new ArrayList<>(builder.sessionVerbosity));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String sessionId = "";
        private final List<SessionVerbosity> sessionVerbosity = new ArrayList<>();

        private Builder() {
        }

        public Builder setSessionId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.sessionId = value;
            return this;
        }

        public Builder addSessionVerbosity(SessionVerbosity value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.sessionVerbosity.add(value);
            return this;
        }

        public PerfSession build() {
            return new PerfSession(this);
        }
    }
}
