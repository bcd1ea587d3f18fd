package telemetry;

import android.os.IBinder;
import android.os.Parcel;

import v2.s_2;

/**
 * Binder proxy. The descriptor passed to the superclass must equal the one ClientTelemetryClient
 * uses in E() and s().
 */
public final class ClientTelemetryProxy extends h3.a_2 {
    ClientTelemetryProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    public final void writeRequest(s_2 telemetryData) {
        Parcel parcel = l0();
        h3.c_2.b(parcel, telemetryData);
        n0(1, parcel);
    }
}
