/*
 * Reads one long flag as a Callable that TaskRunner.execute can run; an unset flag gives the
 * default.
 */
package app.flags;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

/**
 * Reads one long flag from the flags preferences.
 */
final class LongFlagTask implements Callable<Long> {
    private final SharedPreferences preferences;
    private final String flagName;
    private final Long defaultValue;

    LongFlagTask(SharedPreferences preferences, String flagName, Long defaultValue) {
        this.preferences = preferences;
        this.flagName = flagName;
        this.defaultValue = defaultValue;
    }

    @Override
    public Long call() {
        // The default is unboxed here, so it must not be null.
        return preferences.getLong(flagName, defaultValue);
    }
}
