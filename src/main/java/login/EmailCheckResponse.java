package login;

import org.json.JSONObject;

import api.ApiResponse;

/**
 * The answer of profiles/sso_check_email: its results object (null on failure).
 */
public class EmailCheckResponse {
    public final JSONObject result;

    public EmailCheckResponse(ApiResponse<EmailCheckResponse> response) {
        this.result = response.isSuccess() ? response.getObject() : null;
    }
}
