/*
 * Stand-in for the single sign-on service's session bus (singlesignon.EventBus, also named sso.EventBus by the
 * profile screen), an outside sign-in service that no registry serves. No SSO session is ever pending or active here;
 * a request is answered at once with {"results": {"registration_group": ..., "login_required": false}}.
 */
package singlesignon;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Consumer;

import api.ApiResponse;

public class EventBus {
    private static final EventBus instance = new EventBus();

    public static class Request {
        private final ApiResponse response;

        Request(ApiResponse response) {
            this.response = response;
        }

        public void onResult(Consumer<ApiResponse> consumer) {
            consumer.accept(response);
        }
    }

    /**
     * Whether the signed-in account is an SSO account, and what SSO forbids it.
     */
    public static class SsoState {
        private final boolean active;

        SsoState(boolean active) {
            this.active = active;
        }

        public boolean isSsoActive() {
            return active;
        }

        public boolean isUpdateRestricted() {
            return active;
        }

        public boolean isRegisterRestricted() {
            return active;
        }
    }

    public static SsoState getSsoState() {
        return new SsoState(instance.hasPending());
    }

    public static EventBus getDefault() {
        return instance;
    }

    public boolean hasPending() {
        return false;
    }

    public Request request(String registrationGroup) {
        try {
            JSONObject results = new JSONObject().put("registration_group", registrationGroup != null ? registrationGroup : "").put("login_required", hasPending());
            return new Request(ApiResponse.fromJson(new JSONObject().put("results", results)));
        } catch (JSONException e) {
            return new Request(ApiResponse.error(e));
        }
    }
}
