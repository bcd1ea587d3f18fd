/*
 * Dependency graph for the performance session. The builder takes a PerfDependencies module.
 * initialize turns the module into one provider per dependency through factory classes, then
 * combines them into a single PerfSession provider, whose value getPerfSession returns. build
 * fails if setModule was never called, and setModule rejects null.
 */
package perf.inject;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;


import app.installation.InstallationIdProvider;
import app.perf.PerfSession;
import app.perf.PerfSessionFactory;
import app.perf.inject.FirebaseAppFactory;
import app.perf.inject.InstallationsFactory;
import app.perf.inject.PerfConfigFactory;
import app.perf.inject.PerfDependencies;
import app.perf.inject.PerfTransportProviderFactory;
import app.perf.inject.RemoteConfigFactory;
import app.perf.inject.RemoteConfigManagerFactory;
import app.perf.inject.SessionManagerFactory;
import javax.inject.Provider;


public final class PerfComponent implements PerfInjector {
    private Provider<FirebaseApp> firebaseAppProvider;

    private Provider<com.google.firebase.inject.Provider<RemoteConfigComponent>> remoteConfigProvider;

    private Provider<InstallationIdProvider> transportFactoryProvider;

    private Provider<com.google.firebase.inject.Provider<TransportFactory>> settingsProvider;

    private Provider<RemoteConfigManager> remoteConfigManagerProvider;

    private Provider<ConfigResolver> perfConfigProvider;

    private Provider<SessionManager> sessionManagerProvider;

    private Provider<PerfSession> perfSessionProvider;

    private PerfComponent(PerfDependencies module) {
        initialize(module);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(PerfDependencies module) {
        this.firebaseAppProvider = FirebaseAppFactory.create(module);
        this.remoteConfigProvider = RemoteConfigFactory.create(module);
        this.transportFactoryProvider = InstallationsFactory.create(module);
        this.settingsProvider = PerfTransportProviderFactory.create(module);
        this.remoteConfigManagerProvider = RemoteConfigManagerFactory.create(module);
        this.perfConfigProvider = PerfConfigFactory.create(module);
        // The session manager provider is cast to its concrete factory type because
        // PerfSessionFactory.create takes a SessionManagerFactory for that argument.
        SessionManagerFactory sessionManagerFactory = (SessionManagerFactory) (this.sessionManagerProvider = SessionManagerFactory.create(module));
        // Only the combined session provider is wrapped in DoubleCheck. The inputs are passed
        // as providers, not as resolved values.
        this.perfSessionProvider = DoubleCheck.provider(PerfSessionFactory.create(firebaseAppProvider, remoteConfigProvider, transportFactoryProvider, settingsProvider, remoteConfigManagerProvider, perfConfigProvider, sessionManagerFactory));
    }

    @Override
    public PerfSession getPerfSession() {
        // DoubleCheck caches the first value it creates, so the PerfSession is built lazily on the
        // first call and every later call returns the same instance.
        return perfSessionProvider.get();
    }

    public static final class Builder {
        private PerfDependencies module;

        private Builder() {
        }

        public PerfInjector build() {
            // Throws IllegalStateException when no module was set.
            Preconditions.checkBuilderRequirement(module, PerfDependencies.class);
            return new PerfComponent(module);
        }

        public Builder setModule(PerfDependencies module) {
            // A null module throws NullPointerException here, when it is set, rather than in
            // build.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
