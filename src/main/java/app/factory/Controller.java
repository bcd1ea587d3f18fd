package app.factory;

import android.content.Context;

/**
 * What ControllerFactory builds: a context with its repository.
 */
public class Controller {
    final Context context;
    final Repository repository;

    public Controller(Context context, Repository repository) {
        this.context = context;
        this.repository = repository;
    }
}
