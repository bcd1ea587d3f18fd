/*
 * Builds Controller objects for dependency injection. get pulls a Context and a Repository from
 * the two providers on every call and hands them to newInstance, so each call creates a new
 * Controller. The static create and newInstance let generated code build the factory or a
 * Controller directly.
 */
package app.factory;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ControllerFactory implements Factory<Controller> {
    private final Provider<Context> contextProvider;
    private final Provider<Repository> repositoryProvider;

    public ControllerFactory(Provider<Context> contextProvider, Provider<Repository> repositoryProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static ControllerFactory create(Provider<Context> contextProvider, Provider<Repository> repositoryProvider) {
        return new ControllerFactory(contextProvider, repositoryProvider);
    }

    /**
     * The repository argument is cast to Repository, so passing any other object type throws
     * ClassCastException here.
     */
    public static Controller newInstance(Context context, Object repository) {
        return new Controller(context, (Repository) repository);
    }

    @Override
    public Controller get() {
        return newInstance(contextProvider.get(), repositoryProvider.get());
    }
}
