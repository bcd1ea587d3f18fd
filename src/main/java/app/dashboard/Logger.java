package app.dashboard;

/**
 * Logging for the dashboard classes; delegates to {@link com.fenvaza.mallcomm.Helpers.Logger}.
 */
public class Logger {

    /**
     * Passes the tag and text to the app's Logger unchanged.
     */
    public static void log(String TAG, String text) {
        com.fenvaza.mallcomm.Helpers.Logger.log(TAG, text);
    }

}
