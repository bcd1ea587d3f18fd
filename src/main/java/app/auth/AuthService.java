/*
 * A client that accepts a token listener registration and can be released.
 */
package app.auth;

public interface AuthService extends com.google.android.gms.common.api.Api.Client {
    void registerListener(com.google.android.gms.signin.internal.zae tokenListener);

    void release();
}
