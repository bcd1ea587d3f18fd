/*
 * Client builder paired with PlaceholderOptions. Its buildClient never returns normally, so
 * whatever requests a client from it must be ready to handle an exception.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

/**
 * Building a client from this factory always fails.
 */
final class PlaceholderClientFactory extends com.google.android.gms.common.api.Api.AbstractClientBuilder {
    @Override
    public final com.google.android.gms.common.api.Api.Client buildClient(
            Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings settings, Object options,
            com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        PlaceholderOptions nope = (PlaceholderOptions) options;
        // throw null raises a NullPointerException; an options object of another type fails one
        // step earlier, with a ClassCastException from the cast.
        throw null;
    }
}
