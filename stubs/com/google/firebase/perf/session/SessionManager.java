/*
 * Stand-in for com.google.firebase.perf.session.SessionManager (firebase-perf), which Maven Central does not serve.
 * Only the member the app calls: the process-wide instance.
 */
package com.google.firebase.perf.session;

public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }
}
