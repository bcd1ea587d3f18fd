package network;

import org.json.JSONObject;

import api.ApiResponse;

/**
 * How an API request ended. Success needs an answer carrying "results"; see ApiResponse for the
 * other forms.
 */
public enum ResultStatus {
    Success,
    NetworkIssue,
    LoginTimeOut,
    Forbidden,
    Cancelled,
    Unknown;

    /**
     * A response with this status and no data.
     */
    @SuppressWarnings("rawtypes")
    public ApiResponse toResponse() {
        return new ApiResponse<>(this);
    }

    /**
     * Success when the envelope carries "results", else Unknown (also for null).
     */
    public static ResultStatus fromJson(JSONObject json) {
        return json != null && json.has("results") ? Success : Unknown;
    }

    /**
     * The status an HTTP answer code stands for, before its body is read.
     */
    public static ResultStatus fromHttpCode(int code) {
        if (code == 401) return LoginTimeOut;
        if (code == 403) return Forbidden;
        return code >= 200 && code < 300 ? Success : Unknown;
    }
}
