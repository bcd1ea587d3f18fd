/*
 * Connection to the remote telemetry service, created by TelemetryClientFactory for
 * ClientTelemetryApi. The base GmsClient binds to the service using the names returned here and
 * sends the options' bundle with the service request. It turns the returned binder into a
 * ClientTelemetryProxy, which TelemetryRequestCallback later fetches with getService() to write
 * each request.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zad;

/**
 * Service connection for the telemetry interface. The names returned by getServiceDescriptor() and getStartServiceAction() must match the
 * remote service exactly.
 */
public final class ClientTelemetryClient extends GmsClient {
    /**
     * Options given to the factory; their bundle becomes the extra arguments of the service
     * request.
     */
    private final TelemetryLoggingOptions settings;

    public ClientTelemetryClient(final Context context, final Looper looper, final ClientSettings clientSettings, final TelemetryLoggingOptions settings, final ConnectionCallbacks callbacks, final OnConnectionFailedListener failedListener) {
        super(context, looper, 270, clientSettings, callbacks, failedListener);
        this.settings = settings;
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        return this.settings.zaa();
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean getUseDynamicLookup() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    /**
     * A null binder gives null. Otherwise, a local interface already registered under the
     * descriptor is reused when it is a ClientTelemetryProxy, and any other binder is wrapped in a
     * new proxy. TelemetryRequestCallback casts getService() to ClientTelemetryProxy, so this must
     * return only that type or null.
     */
    @Override
    protected final IInterface createServiceInterface(final IBinder binder) {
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

    /**
     * Feature list reported for this client. ClientTelemetryApi.log() sets the features required
     * by each call separately.
     */
    @Override
    public final Feature[] getApiFeatures() {
        return zad.zab;
    }
}
