/*
 * Wraps a binder as a FlagProvider, passing BinderProxy a fixed interface descriptor string.
 */
package flags;

import android.os.IBinder;

import app.ipc.BinderProxy;

public final class FlagProviderProxy extends BinderProxy implements FlagProvider {
    FlagProviderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.flags.IFlagProvider");
    }
}
