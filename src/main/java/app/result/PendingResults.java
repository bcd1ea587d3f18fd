/*
 * Builds a pending result that is already complete: it rejects a null status, wraps the status in
 * a StatusPendingResult bound to the client, and sets it at once. The returned PendingResult is
 * the gms type, because the explicit import hides this package's class of the same name.
 */
package app.result;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.internal.StatusPendingResult;

import com.google.android.gms.common.internal.Preconditions;

public final class PendingResults {
    public static PendingResult<Status> immediateResult(Status result, GoogleApiClient apiClient) {
        Preconditions.checkNotNull(result, "Result must not be null");
        BasePendingResult<Status> pendingResult = new StatusPendingResult(apiClient);
        pendingResult.setResult(result);
        return pendingResult;
    }
}
