/*
 * Stand-in for the single sign-on service's status reader (singlesignon.SsoStatus), an outside sign-in service that
 * no registry serves. Reads the "login_required" flag of a session answer.
 */
package singlesignon;

import org.json.JSONObject;

import api.ApiResponse;

public class SsoStatus {
    public static boolean isLoginRequired(ApiResponse response) {
        JSONObject results = response != null && response.isSuccess() ? response.getObject() : null;
        return results != null && results.optBoolean("login_required", false);
    }
}
