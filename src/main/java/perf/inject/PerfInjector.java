package perf.inject;

import app.perf.PerfSession;

/**
 * Hands out the performance session.
 */
public interface PerfInjector {
    PerfSession getPerfSession();
}
