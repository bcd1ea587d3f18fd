/*
 * Builds the sign-in client for this API: buildClient casts the options to AuthOptions and returns
 * a SignInClientImpl built from the given context, looper, settings and both connection callbacks.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

final class AuthClientFactory extends com.google.android.gms.common.api.Api.AbstractClientBuilder {
    @Override
    public final com.google.android.gms.common.api.Api.Client buildClient(
            Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings settings, Object options,
            com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        AuthOptions authOptions = (AuthOptions) options;
        // The extra bundle is derived from the same settings object, so settings and bundle
        // describe one configuration; options of any type other than AuthOptions make the cast
        // above throw ClassCastException.
        return new com.google.android.gms.signin.internal.SignInClientImpl(
                context,
                looper,
                true,
                settings,
                com.google.android.gms.signin.internal.SignInClientImpl.createBundleFromClientSettings(settings),
                connectionCallbacks,
                connectionFailedListener);
    }
}
