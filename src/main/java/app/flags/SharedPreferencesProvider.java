/*
 * Lazily builds one shared SharedPreferences through TaskRunner and returns it on later calls. The
 * lock on SharedPreferences.class makes concurrent first calls build it once. If execute throws,
 * the field stays null and the next call retries.
 */
package app.flags;

import android.content.Context;
import android.content.SharedPreferences;

import app.ipc.TaskRunner;

public final class SharedPreferencesProvider {

    private static SharedPreferences preferences;

    public static SharedPreferences getPreferences(Context context) throws Exception {
        synchronized (SharedPreferences.class) {
            if (preferences == null) {
                preferences = TaskRunner.execute(new SharedPreferencesTask(context));
            }

            return preferences;
        }
    }
}
