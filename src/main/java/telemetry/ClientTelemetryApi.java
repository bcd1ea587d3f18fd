package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;

import v2.s_2;
import v2.u_2;
import v2.v_2;

import v3.g_2;

/**
 * Each b() call queues one telemetry write as a task, using the single static Api definition
 * below.
 */
public final class ClientTelemetryApi extends GoogleApi<v_2> implements u_2 {
    public static final int defaultCode;
    private static final Api.ClientKey<ClientTelemetryClient> clientBuilderKey;
    private static final Api.AbstractClientBuilder<ClientTelemetryClient, v_2> clientBuilder;
    private static final Api<v_2> telemetryApi;

    static {
        defaultCode = 0;
        clientBuilderKey = new Api.ClientKey<>();
        clientBuilder = new TelemetryClientFactory();
        // Key, builder and Api are static, so every instance shares one definition.
        telemetryApi = new Api<>("ClientTelemetry.API", clientBuilder, clientBuilderKey);
    }

    public ClientTelemetryApi(final Context context, final v_2 options) {
        super(context, telemetryApi, options, GoogleApi.Settings.c);
    }

    @Override
    public final g_2<Void> b(s_2 telemetryData) {
        TaskApiCall.Builder builder = TaskApiCall.a();
        builder.d(h3.d_2.a);
        builder.c(false);
        // The callback captures telemetryData. The write happens only when the task runs against a
        // connected client.
        builder.b(new TelemetryRequestCallback(telemetryData));
        return f(builder.a());
    }
}
