/*
 * Reads one boolean flag as a Callable that TaskRunner.execute can run; an unset flag gives the
 * default.
 */
package app.flags;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

/**
 * Reads one boolean flag from the flags preferences.
 */
final class BooleanFlagTask implements Callable<Boolean> {
    private final SharedPreferences preferences;
    private final String flagName;
    private final Boolean defaultValue;

    BooleanFlagTask(SharedPreferences preferences, String flagName, Boolean defaultValue) {
        this.preferences = preferences;
        this.flagName = flagName;
        this.defaultValue = defaultValue;
    }

    @Override
    public Boolean call() {
        // The default is unboxed here, so it must not be null.
        return preferences.getBoolean(flagName, defaultValue);
    }
}
