package app.flags;

import android.content.SharedPreferences;
import android.util.Log;

import app.ipc.TaskRunner;

public final class BooleanFlags extends FlagBase<Boolean> {
    /**
     * Reads a boolean flag.
     *
     * @param preferences  An instance of {@link android.content.SharedPreferences} to hold the flags.
     * @param flagName     The name of the flag.
     * @param defaultValue The default value of the flag.
     * @return A boolean representing the value of the given flag.
     */
    public static Boolean readFlag(SharedPreferences preferences, String flagName, Boolean defaultValue) {
        // Any Exception thrown while the task runs is logged and answered with defaultValue, so no
        // Exception from the read reaches the caller.
        try {
            return TaskRunner.execute(new BooleanFlagTask(preferences, flagName, defaultValue));
        } catch (Exception e) {
            Log.w("FlagDataUtils", "Flag value not available, returning default: " + e.getMessage());
            return defaultValue;
        }
    }
}
