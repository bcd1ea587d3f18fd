package app.token;

/**
 * Supplies the token wrapped in a Task rather than as a plain String.
 */
public interface TokenSource {
    com.google.android.gms.tasks.Task<String> getTokenTask();
}
