/*
 * Builder that the telemetry Api definition uses to make its client. Each buildClient call casts
 * the options and returns a new ClientTelemetryClient, passing the remaining arguments through
 * unchanged.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import com.google.android.gms.common.internal.TelemetryLoggingOptions;

final class TelemetryClientFactory extends Api.AbstractClientBuilder {
    TelemetryClientFactory() {
    }

    /**
     * Options arrive untyped. They must be TelemetryLoggingOptions, as ClientTelemetryApi supplies, or the cast
     * throws ClassCastException.
     */
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        TelemetryLoggingOptions telemetryOptions = (TelemetryLoggingOptions) options;
        return new ClientTelemetryClient(context, looper, clientSettings, telemetryOptions, callbacks, failedListener);
    }
}
