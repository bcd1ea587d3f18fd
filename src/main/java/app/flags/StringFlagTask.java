/*
 * Reads one string flag as a Callable that TaskRunner.execute can run; an unset flag gives the
 * default.
 */
package app.flags;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

/**
 * Reads one string flag from the flags preferences.
 */
final class StringFlagTask implements Callable<String> {
    private final SharedPreferences preferences;
    private final String flagName;
    private final String defaultValue;

    StringFlagTask(SharedPreferences preferences, String flagName, String defaultValue) {
        this.preferences = preferences;
        this.flagName = flagName;
        this.defaultValue = defaultValue;
    }

    @Override
    public String call() {
        // Nothing is unboxed here, so a null default is allowed and comes back for an unset flag.
        return preferences.getString(flagName, defaultValue);
    }
}
