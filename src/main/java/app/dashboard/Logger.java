package app.dashboard;

import com.fenvaza.mallcomm.Helpers.LogHelper;

/**
 * Logging for the dashboard classes; delegates to {@link LogHelper}.
 */
public class Logger {

    /**
     * Passes the tag and text to LogHelper unchanged.
     */
    public static void log(String TAG, String text) {
        LogHelper.log(TAG, text);
    }

}
