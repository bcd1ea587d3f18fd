/*
 * Opens the app-private preferences file google_sdk_flags as a Callable, so TaskRunner.execute can
 * run the open, which may read the file from disk.
 */
package app.flags;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;

/**
 * Opens the flags preferences ("google_sdk_flags").
 */
final class SharedPreferencesTask implements Callable<SharedPreferences> {
    private final Context context;

    SharedPreferencesTask(Context context) {
        this.context = context;
    }

    @Override
    public SharedPreferences call() {
        return context.getSharedPreferences("google_sdk_flags", Context.MODE_PRIVATE);
    }
}
