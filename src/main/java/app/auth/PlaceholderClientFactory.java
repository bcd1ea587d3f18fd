package app.auth;

import android.content.Context;
import android.os.Looper;

/**
 * Building a client from this factory always fails.
 */
final class PlaceholderClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 a(
            Context context, Looper looper, v2.d_2 settings, Object options,
            com.google.android.gms.common.api.c_2.a_2 connectionCallbacks,
            com.google.android.gms.common.api.c_2.b_2 connectionFailedListener) {
        // Options of another type fail here with ClassCastException. Otherwise throw null raises
        // NullPointerException.
        PlaceholderOptions nope = (PlaceholderOptions) options;
        int M = t3.a_2.M;
        throw null;
    }
}
