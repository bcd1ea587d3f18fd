package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import t2.h_2;

import v2.v_2;

final class TelemetryClientFactory extends Api.AbstractClientBuilder {
    TelemetryClientFactory() {
    }

    /**
     * Options arrive untyped. They must be a v_2, as ClientTelemetryApi supplies, or the cast
     * throws ClassCastException.
     */
    @Override
    public final Api.Client b(Context context, Looper looper, v2.d_2 clientSettings, Object options, t2.c_2 callbacks, h_2 failedListener) {
        v_2 telemetryOptions = (v_2) options;
        return new ClientTelemetryClient(context, looper, clientSettings, telemetryOptions, callbacks, failedListener);
    }
}
