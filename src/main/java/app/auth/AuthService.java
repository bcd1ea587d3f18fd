package app.auth;

/**
 * Adds listener registration and release to the base client interface.
 */
public interface AuthService extends com.google.android.gms.common.api.a_2.f_2 {
    void registerListener(t3.f_2 tokenListener);

    void release();
}
