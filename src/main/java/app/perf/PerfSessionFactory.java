package app.perf;

import javax.inject.Provider;

/**
 * Starts a new performance session on each get(); the providers it is built from are kept for the
 * component's graph.
 */
public final class PerfSessionFactory implements Provider<PerfSession> {
    private final Provider<?>[] dependencies;

    private PerfSessionFactory(Provider<?>... dependencies) {
        this.dependencies = dependencies;
    }

    public static PerfSessionFactory create(Provider<?>... dependencies) {
        return new PerfSessionFactory(dependencies);
    }

    @Override
    public PerfSession get() {
        return PerfSession.create();
    }
}
