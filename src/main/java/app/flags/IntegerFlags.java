package app.flags;

import android.content.SharedPreferences;
import android.util.Log;

import app.ipc.TaskRunner;

public final class IntegerFlags extends FlagBase<Integer> {
    /**
     * Reads an integer flag.
     *
     * @param preferences  An instance of {@link android.content.SharedPreferences} to hold the flags.
     * @param flagName     The name of the flag.
     * @param defaultValue The default value of the flag.
     * @return An integer representing the value of the given flag.
     */
    public static Integer readFlag(SharedPreferences preferences, String flagName, Integer defaultValue) {
        try {
            // A failed or interrupted task is logged and replaced by defaultValue, so callers get
            // no Exception from this read.
            return TaskRunner.execute(new IntegerFlagTask(preferences, flagName, defaultValue));
        } catch (Exception e) {
            Log.w("FlagDataUtils", "Flag value not available, returning default: " + e.getMessage());
            return defaultValue;
        }
    }
}
