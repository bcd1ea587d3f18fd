package app.installation;

import com.google.firebase.installations.f_2;

import v3.g_2;

public interface InstallationIdProvider {
    g_2<String> getId();

    /**
     * Implementations supply both values; this interface holds no state.
     */
    g_2<f_2> getAuthToken(boolean forceRefresh);
}
