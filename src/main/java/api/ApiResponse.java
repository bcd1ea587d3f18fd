package api;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.AlertDialogs;
import com.fenvaza.mallcomm.MallcommApplication;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ResultStatus;

/**
 * The answer to one API request. The server answers with the envelope {"results": X}, X being an
 * object, an array or a string. The status: no answer is NetworkIssue; HTTP 2xx with "results"
 * (or a bare JSON array, read as the results) is Success; 401 is LoginTimeOut; 403 is Forbidden;
 * anything else, or an unreadable answer, is Unknown. A failed answer carries
 * {"error": {"code", "message"}}; getMessage() is that message. getData() is the value that the
 * call's ResultMapper made from a successful answer (or that withData set).
 */
public class ApiResponse<T> {

    private final ResultStatus status;
    private JSONObject body;
    private T data;
    private String message;
    private Exception error;

    public ApiResponse() {
        this(ResultStatus.Unknown);
    }

    public ApiResponse(ResultStatus status) {
        this.status = status;
    }

    /**
     * Rebuilds a response from a stored envelope (for example a cached copy of getBody()).
     */
    public static <T> ApiResponse<T> fromJson(JSONObject envelope) {
        ApiResponse<T> response = new ApiResponse<>(ResultStatus.fromJson(envelope));
        response.body = envelope;
        response.message = errorMessage(envelope);
        return response;
    }

    /**
     * Reads an HTTP answer: its code and its body text.
     */
    public static <T> ApiResponse<T> fromHttp(int code, String text) {
        JSONObject envelope;
        try {
            // A bare array answer is read as its results.
            envelope = text.trim().startsWith("[") ? new JSONObject().put("results", new JSONArray(text)) : new JSONObject(text);
        } catch (JSONException e) {
            ApiResponse<T> response = error(e);
            response.message = text;
            return response;
        }
        ResultStatus status = ResultStatus.fromHttpCode(code);
        if (status == ResultStatus.Success) {
            status = ResultStatus.fromJson(envelope);
        }
        ApiResponse<T> response = new ApiResponse<>(status);
        response.body = envelope;
        response.message = errorMessage(envelope);
        return response;
    }

    /**
     * "message" of the envelope's "error" object, else the "message" a successful answer's results carry, or null.
     */
    private static String errorMessage(JSONObject envelope) {
        JSONObject error = envelope != null ? envelope.optJSONObject("error") : null;
        JSONObject results = envelope != null ? envelope.optJSONObject("results") : null;
        return error != null ? error.optString("message", null) : results != null ? results.optString("message", null) : null;
    }

    /**
     * A failed response for an exception: an I/O error is a NetworkIssue, anything else Unknown.
     */
    public static <T> ApiResponse<T> error(Exception error) {
        ApiResponse<T> response = new ApiResponse<>(error instanceof IOException ? ResultStatus.NetworkIssue : ResultStatus.Unknown);
        response.error = error;
        response.message = error != null ? error.getMessage() : null;
        return response;
    }

    public ApiResponse<T> withData(T data) {
        this.data = data;
        return this;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public ResultStatus getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status == ResultStatus.Success;
    }

    /**
     * True when the request failed; a cancelled request is not an error.
     */
    public boolean hasError() {
        return status != ResultStatus.Success && status != ResultStatus.Cancelled;
    }

    public boolean isNetworkError() {
        return status == ResultStatus.NetworkIssue;
    }

    public boolean isForbidden() {
        return status == ResultStatus.Forbidden;
    }

    /**
     * True for the failures the app answers itself (no network, session ended, forbidden,
     * cancelled), so they need no report.
     */
    public boolean isHandled() {
        return status == ResultStatus.NetworkIssue || status == ResultStatus.LoginTimeOut
                || status == ResultStatus.Forbidden || status == ResultStatus.Cancelled;
    }

    /**
     * The whole envelope, or null without an answer.
     */
    public JSONObject getBody() {
        return body;
    }

    /**
     * "results" when it is an object, else null.
     */
    public JSONObject getObject() {
        return body != null ? body.optJSONObject("results") : null;
    }

    /**
     * "results" when it is an array, else null.
     */
    public JSONArray getArray() {
        return body != null ? body.optJSONArray("results") : null;
    }

    /**
     * The server's or the exception's message, or null.
     */
    public String getMessage() {
        return message;
    }

    public Exception getError() {
        return error;
    }

    public void showError(Context context) {
        showError(context, null);
    }

    /**
     * Shows the failure: the no-internet message for a NetworkIssue, else the server's message,
     * else defaultMessage, else a general one. A successful answer shows its message as information.
     */
    public void showError(Context context, String defaultMessage) {
        AlertDialog dialog = createErrorDialog(context, defaultMessage, null);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * As showError, and the OK button runs action.
     */
    public void showErrorWithAction(Context context, DialogInterface.OnClickListener action) {
        AlertDialog dialog = createErrorDialog(context, null, action);
        if (dialog != null) {
            dialog.show();
        }
    }

    private AlertDialog createErrorDialog(Context context, String defaultMessage, DialogInterface.OnClickListener action) {
        String title;
        String text;
        if (isNetworkError()) {
            title = MallcommApplication.getStringRes(R.string.no_internet_connection);
            text = MallcommApplication.getStringRes(R.string.no_internet_connection_msg);
        } else {
            title = MallcommApplication.getStringRes(isSuccess() ? R.string.information : R.string.alert_title_sorry);
            text = message != null && !message.isEmpty() && error == null ? message
                    : defaultMessage != null ? defaultMessage : MallcommApplication.getStringRes(R.string.error_occoured);
        }
        return AlertDialogs.showTextDialog(context, title, text, true, MallcommApplication.getStringRes(R.string.ok), action);
    }
}
