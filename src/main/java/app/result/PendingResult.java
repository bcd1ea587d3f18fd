/*
 * Abstract pending result typed by ApiResult; callers register a callback that receives a Status.
 */
package app.result;

import com.google.android.gms.common.api.Status;

public abstract class PendingResult<R extends ApiResult> {
    public abstract void setResultCallback(ResultCallback callback);

    public interface ResultCallback {
        void onResult(Status status);
    }
}
