/*
 * Builds Repository objects for dependency injection from a Context and two DataSource providers,
 * one for session data and one for config. get reads all three providers on each call and passes
 * them, in that order, to newInstance, which constructs a new Repository; create only wraps the
 * providers.
 */
package app.factory;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;
import data.DataSource;

public final class RepositoryFactory implements Factory<Repository> {
    private final Provider<Context> contextProvider;
    private final Provider<DataSource> sessionProvider;
    private final Provider<DataSource> configProvider;

    public RepositoryFactory(Provider<Context> contextProvider, Provider<DataSource> sessionProvider, Provider<DataSource> configProvider) {
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.configProvider = configProvider;
    }

    public static RepositoryFactory create(
            Provider<Context> contextProvider,
            Provider<DataSource> sessionProvider,
            Provider<DataSource> configProvider) {
        return new RepositoryFactory(contextProvider, sessionProvider, configProvider);
    }

    /**
     * Argument order matters: session comes before config. Both have the DataSource type, so
     * swapping them still compiles.
     */
    public static Repository newInstance(Context context, DataSource session, DataSource config) {
        return new Repository(context, session, config);
    }

    @Override
    public Repository get() {
        return newInstance(contextProvider.get(), sessionProvider.get(), configProvider.get());
    }
}
