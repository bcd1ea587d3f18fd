/*
 * Stand-in for the single sign-on service's callback (sso.OnSsoCallback), an outside sign-in service that no registry
 * serves. Callers implement nothing; the stand-in SsoManager reports its e-mail check through onResult.
 */
package sso;

import api.ApiResponse;

public interface OnSsoCallback {
    default void onResult(ApiResponse response) {
    }
}
