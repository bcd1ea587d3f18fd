package telemetry;

import t2.i_2;

import v2.s_2;

import v3.h_2;

/**
 * Holds one telemetry request. When the task runs, it writes the request through the connected
 * client's proxy and then calls c(null) on the second argument.
 */
public final class TelemetryRequestCallback implements i_2 {
    public final s_2 request;

    public TelemetryRequestCallback(s_2 request) {
        this.request = request;
    }

    @Override
    public final void a(Object o, Object o1) {
        s_2 request = this.request;
        ClientTelemetryClient client = (ClientTelemetryClient) o;
        int i = ClientTelemetryApi.defaultCode;
        ((ClientTelemetryProxy) client.D()).writeRequest(request);
        ((h_2) o1).c(null);
    }
}
