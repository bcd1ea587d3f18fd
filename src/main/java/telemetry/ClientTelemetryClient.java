package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import t2.h_2;

import v2.g_2;
import v2.v_2;

/**
 * Service connection for the telemetry interface. The names returned by E() and F() must match the
 * remote service exactly.
 */
public final class ClientTelemetryClient extends g_2 {
    private final v_2 settings;

    public ClientTelemetryClient(final Context context, final Looper looper, final v2.d_2 clientSettings, final v_2 settings, final t2.c_2 callbacks, final h_2 failedListener) {
        super(context, looper, 270, clientSettings, callbacks, failedListener);
        this.settings = settings;
    }

    @Override
    protected final Bundle A() {
        // Connection extras come from the options passed at construction.
        return this.settings.d();
    }

    @Override
    protected final String E() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String F() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean I() {
        return true;
    }

    @Override
    public final int f() {
        return 203400000;
    }

    /**
     * A null binder yields null. An implementation in the same process is reused as is; any other
     * binder is wrapped in a new proxy.
     */
    @Override
    protected final IInterface s(final IBinder binder) {
        ClientTelemetryProxy clientTelemetryProxy;
        if (binder == null) {
            clientTelemetryProxy = null;
        } else {
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (queryLocalInterface instanceof ClientTelemetryProxy) {
                clientTelemetryProxy = (ClientTelemetryProxy)queryLocalInterface;
            } else {
                clientTelemetryProxy = new ClientTelemetryProxy(binder);
            }
        }
        return clientTelemetryProxy;
    }

    @Override
    public final r2.d_2[] v() {
        return h3.d_2.b;
    }
}
