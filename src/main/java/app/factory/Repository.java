package app.factory;

import android.content.Context;

import data.DataSource;

/**
 * What RepositoryFactory builds: a context with its session and config sources.
 */
public class Repository {
    final Context context;
    final DataSource session;
    final DataSource config;

    public Repository(Context context, DataSource session, DataSource config) {
        this.context = context;
        this.session = session;
        this.config = config;
    }
}
