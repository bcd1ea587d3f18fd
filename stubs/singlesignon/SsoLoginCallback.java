/*
 * Stand-in for the single sign-on service's login callback (singlesignon.SsoLoginCallback), an outside sign-in service
 * that no registry serves.
 */
package singlesignon;

public interface SsoLoginCallback {
    void onFailure();
}
