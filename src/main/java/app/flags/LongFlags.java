package app.flags;

import android.content.SharedPreferences;
import android.util.Log;

import app.ipc.TaskRunner;

public final class LongFlags extends FlagBase<Long> {
    /**
     * Reads a long flag.
     *
     * @param preferences  An instance of {@link android.content.SharedPreferences} to hold the flags.
     * @param flagName     The name of the flag.
     * @param defaultValue The default value of the flag.
     * @return A long representing the value of the given flag.
     */
    public static Long readFlag(SharedPreferences preferences, String flagName, Long defaultValue) {
        try {
            // Any Exception from the task is logged and defaultValue returned instead, so no
            // Exception from the read reaches callers.
            return TaskRunner.execute(new LongFlagTask(preferences, flagName, defaultValue));
        } catch (Exception e) {
            Log.w("FlagDataUtils", "Flag value not available, returning default: " + e.getMessage());
            return defaultValue;
        }
    }
}
