package app.flags;

import android.content.SharedPreferences;
import android.util.Log;

import app.ipc.TaskRunner;

public final class StringFlags extends FlagBase<String> {
    /**
     * Reads a string flag.
     *
     * @param preferences  An instance of {@link android.content.SharedPreferences} to hold the flags.
     * @param flagName     The name of the flag.
     * @param defaultValue The default value of the flag.
     * @return A string representing the value of the given flag.
     */
    public static String readFlag(SharedPreferences preferences, String flagName, String defaultValue) {
        try {
            // A failing task is logged and defaultValue returned in its place, so the caller gets
            // no Exception from this read.
            return TaskRunner.execute(new StringFlagTask(preferences, flagName, defaultValue));
        } catch (Exception e) {
            Log.w("FlagDataUtils", "Flag value not available, returning default: " + e.getMessage());
            return defaultValue;
        }
    }
}
