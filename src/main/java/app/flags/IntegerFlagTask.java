/*
 * Reads one int flag as a Callable that TaskRunner.execute can run; an unset flag gives the
 * default.
 */
package app.flags;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

/**
 * Reads one integer flag from the flags preferences.
 */
final class IntegerFlagTask implements Callable<Integer> {
    private final SharedPreferences preferences;
    private final String flagName;
    private final Integer defaultValue;

    IntegerFlagTask(SharedPreferences preferences, String flagName, Integer defaultValue) {
        this.preferences = preferences;
        this.flagName = flagName;
        this.defaultValue = defaultValue;
    }

    @Override
    public Integer call() {
        // The default is unboxed here, so it must not be null.
        return preferences.getInt(flagName, defaultValue);
    }
}
