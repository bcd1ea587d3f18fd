/*
 * Client entry point for telemetry logging through Google Play services. The static Api definition
 * joins the name "ClientTelemetry.API", a TelemetryClientFactory that builds the connected client,
 * and a key that identifies that client. log() wraps the data in a TelemetryRequestCallback and
 * submits it as a best-effort write. The returned task completes when the callback sets its
 * result.
 */
package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import com.google.android.gms.internal.base.zad;
import com.google.android.gms.tasks.Task;

/**
 * Each log() call queues one telemetry write as a task, using the single static Api definition
 * below.
 */
public final class ClientTelemetryApi extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {
    public static final int defaultCode;
    private static final Api.ClientKey<ClientTelemetryClient> clientBuilderKey;
    private static final Api.AbstractClientBuilder<ClientTelemetryClient, TelemetryLoggingOptions> clientBuilder;
    private static final Api<TelemetryLoggingOptions> telemetryApi;

    static {
        defaultCode = 0;
        // Key and builder are assigned first because the Api constructor below takes both.
        clientBuilderKey = new Api.ClientKey<>();
        clientBuilder = new TelemetryClientFactory();
        telemetryApi = new Api<>("ClientTelemetry.API", clientBuilder, clientBuilderKey);
    }

    public ClientTelemetryApi(final Context context, final TelemetryLoggingOptions options) {
        super(context, telemetryApi, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> log(TelemetryData telemetryData) {
        // The call is built in order: the required features, automatic resolution of missing
        // features turned off, and then the remote call that writes the data.
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(zad.zaa);
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryRequestCallback(telemetryData));
        return doBestEffortWrite(builder.build());
    }
}
