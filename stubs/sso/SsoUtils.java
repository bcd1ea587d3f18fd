/*
 * Stand-in for the single sign-on service's helpers (sso.SsoUtils), an outside sign-in service that no registry
 * serves. Reads the "sso" flag of an e-mail check answer.
 */
package sso;

import org.json.JSONObject;

import api.ApiResponse;

public class SsoUtils {
    public static boolean isSsoAccount(ApiResponse response) {
        JSONObject results = response != null && response.isSuccess() ? response.getObject() : null;
        return results != null && results.optBoolean("sso", false);
    }
}
