package app.result;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import t2.k_2;

import v2.o_2;

public final class PendingResults {
    /**
     * Builds a PendingResult for a status known up front, tied to the given client.
     */
    public static PendingResult<Status> immediateResult(Status result, com.google.android.gms.common.api.c_2 apiClient) {
        o_2.j(result, "Result must not be null");
        BasePendingResult<Status> pendingResult = new k_2(apiClient);
        pendingResult.e(result);
        return pendingResult;
    }
}
