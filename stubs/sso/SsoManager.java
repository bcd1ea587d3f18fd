/*
 * Stand-in for the single sign-on service's client (sso.SsoManager), an outside sign-in service that no registry
 * serves. Only the members the app calls. Single sign-on is not configured here: no e-mail is an SSO e-mail, so the
 * app always uses its own password login.
 */
package sso;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Consumer;

import api.ApiResponse;

public class SsoManager {
    private static final SsoManager instance = new SsoManager();

    /**
     * The answer to an e-mail check, handed to its subscriber.
     */
    public static class EmailCheck {
        private final ApiResponse response;

        EmailCheck(ApiResponse response) {
            this.response = response;
        }

        public void subscribe(Consumer<ApiResponse> consumer) {
            consumer.accept(response);
        }
    }

    public static SsoManager getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isConfigured() {
        return false;
    }

    public boolean isSsoEmail(String email) {
        return false;
    }

    /**
     * Starts an SSO login for an SSO e-mail and returns true; other e-mails (all of them here) are
     * answered at once and false is returned.
     */
    public boolean checkLogin(Activity activity, String email, OnSsoCallback callback) {
        callback.onResult(check(email));
        return false;
    }

    /**
     * Answers {"results": {"email": e-mail, "sso": false}}.
     */
    public EmailCheck checkEmail(String email) {
        return new EmailCheck(check(email));
    }

    private ApiResponse check(String email) {
        try {
            JSONObject results = new JSONObject().put("email", email != null ? email : "").put("sso", isSsoEmail(email));
            return ApiResponse.fromJson(new JSONObject().put("results", results));
        } catch (JSONException e) {
            return ApiResponse.error(e);
        }
    }
}
