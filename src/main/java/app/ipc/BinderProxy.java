package app.ipc;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Base for binder proxies, holding the remote binder and its interface descriptor.
 */
public class BinderProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    /**
     * Subclasses pass in the remote binder, and asBinder returns it unchanged.
     */
    protected BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
