package telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;

import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Holds one telemetry request. When the task runs, it writes the request through the connected
 * client's proxy and then calls setResult(null) on the second argument.
 */
public final class TelemetryRequestCallback implements RemoteCall {
    public final TelemetryData request;

    public TelemetryRequestCallback(TelemetryData request) {
        this.request = request;
    }

    @Override
    public final void accept(Object o, Object o1) throws RemoteException {
        TelemetryData request = this.request;
        ClientTelemetryClient client = (ClientTelemetryClient) o;
        int i = ClientTelemetryApi.defaultCode;
        ((ClientTelemetryProxy) client.getService()).writeRequest(request);
        ((TaskCompletionSource) o1).setResult(null);
    }
}
