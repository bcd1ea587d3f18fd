package app.token;

/**
 * Supplies the token wrapped in a v3.g_2 rather than as a plain String.
 */
public interface TokenSource {
    v3.g_2<String> getTokenTask();
}
