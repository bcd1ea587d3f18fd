package app.auth;

import android.content.Context;
import android.os.Looper;

final class AuthClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 a(
            Context context, Looper looper, v2.d_2 settings, Object options,
            com.google.android.gms.common.api.c_2.a_2 connectionCallbacks,
            com.google.android.gms.common.api.c_2.b_2 connectionFailedListener) {
        // Options of any other type fail here with ClassCastException. A null passes the cast.
        AuthOptions authOptions = (AuthOptions) options;
        return new t3.a_2(
                context,
                looper,
                true,
                settings,
                t3.a_2.l0(settings),
                connectionCallbacks,
                connectionFailedListener);
    }
}
