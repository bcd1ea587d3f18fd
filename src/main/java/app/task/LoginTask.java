/*
 * Finishes a login in the background from a login response received earlier and the email and
 * password held in profile preferences. Only the response's "results" object is passed on, and the
 * string parameters are ignored. onPostExecute has three outcomes: true stops the main screen's
 * refresh and tells the listener, false logs the user out, and null, meaning no results or bad
 * JSON, leaves everything as it was.
 */
package app.task;

import android.os.AsyncTask;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.ProfilePreferences;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;

import app.resources2.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Only its "results" object is used; without that key the task changes nothing.
     */
    private JSONObject loginResponse;
    private LoginListener listener;

    public interface LoginListener {
        void onLoggedIn();
    }

    // Constructor to accept the login response JSONObject
    LoginTask(JSONObject json, LoginListener listener) {
        this.loginResponse = json;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        Logger.log("STARTING", "Start login");

        Logger.log("LoginTask", "start");

        try {
            ProfilePreferences profilePrefs = ProfilePreferences.getInstance();

            // Returning from inside the try keeps the null result for a missing key distinct from
            // a false login.
            if (loginResponse.has("results")) {
                // Pass the "results" JSONObject to the login method
                JSONObject loginData = loginResponse.getJSONObject("results");

                ApiHelper apiClient = new ApiHelper();
                return apiClient.loginWithLocalId(
                        profilePrefs.getEmail(),
                        profilePrefs.getPassword(),
                        loginData
                );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Null, not false, so a malformed response does not log the user out.
        return null;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        Logger.log("STARTING", "End login");
        Logger.log("LoginTask", "loggedIn: " + success);

        if (success != null) {
            MainActivity mainActivity = MainActivity.getInstance();

            // If the main activity is gone, the result is dropped and the listener is not called.
            if (mainActivity != null) {
                if (success) {
                    // success, we are logged in
                    mainActivity.stopRefreshing();

                    if (listener != null) {
                        listener.onLoggedIn();
                    }
                } else {
                    // logged out
                    mainActivity.logout();
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // update the UI to show we are logging in
        BaseActivity activity = MainActivity.getInstance();

        if (activity != null) {
            // Runs on the main thread before the background work, so the progress text changes as
            // login starts.
            activity.updateProgressMessage(MallcommApplication.getStringRes(R.string.title_activity_login));
        }
    }
}
