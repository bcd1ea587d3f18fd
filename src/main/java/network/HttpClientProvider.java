/*
 * Hands out HTTP connections and OkHttp builders that share the same connect and read timeouts,
 * through one shared instance.
 */
package network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one place where HTTP connections and OkHttp clients get their timeouts.
 */
public class HttpClientProvider {

    /**
     * Both values are in milliseconds.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    private static final HttpClientProvider instance = new HttpClientProvider();

    public static HttpClientProvider getInstance() {
        return instance;
    }

    /**
     * Opening does not connect yet, so the timeouts are set before the first use.
     */
    public HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        return connection;
    }

    /**
     * Returns the builder, not a client, so callers can add their own settings before build().
     */
    public OkHttpClient.Builder newClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }
}
