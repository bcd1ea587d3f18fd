/*
 * Supplies the installation ID and an auth token as asynchronous Tasks, with an optional forced
 * token refresh.
 */
package app.installation;

import com.google.android.gms.tasks.Task;

import com.google.firebase.installations.InstallationTokenResult;

public interface InstallationIdProvider {
    Task<String> getId();

    Task<InstallationTokenResult> getAuthToken(boolean forceRefresh);
}
