package telemetry;

import android.os.IBinder;
import android.os.Parcel;

import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;

/**
 * Binder proxy. The descriptor passed to the superclass must equal the one ClientTelemetryClient
 * uses in getServiceDescriptor() and createServiceInterface().
 */
public final class ClientTelemetryProxy extends zaa {
    ClientTelemetryProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    public final void writeRequest(TelemetryData telemetryData) throws RemoteException {
        Parcel parcel = zaa();
        zac.zac(parcel, telemetryData);
        zad(1, parcel);
    }
}
