/*
 * Result type whose single member reports its outcome as a Status.
 */
package app.result;

import com.google.android.gms.common.api.Status;

public interface ApiResult {
    Status getStatus();
}
