/*
 * Switches the user's primary location. The new centre, local and role ids are written to
 * preferences, the server is told, and on success the session switches account. If a server step
 * fails, the previous ids are written back and an error is shown, with a retry option for network
 * errors.
 */
package app.task;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.fenvaza.mallcomm.Helpers.AlertDialogs;
import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MainActivity;

import app.api.ApiEndpoints;
import app.model.UserProfile;
import app.resources2.AnalyticsTracker;

import api.ApiResponse;


public class SaveLocationTask extends AsyncTask<Void, Integer, ApiResponse> {

    private UserProfile newSettings;
    private UserProfile previousSettings;
    private SharedPreferences preferences;
    
    public SaveLocationTask(SharedPreferences preferences, UserProfile previousSettings, UserProfile newSettings){
        this.preferences = preferences;
        this.previousSettings = previousSettings;
        this.newSettings = newSettings;
    }

    @Override
    protected ApiResponse doInBackground(Void... args) {
        // Store the new settings in the shared preferences before the calls below.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("centreid", newSettings.centreId);
        editor.putInt("localid", newSettings.localId);
        editor.putInt("roleid", newSettings.roleId);
        editor.commit();
        // The move is reported only after the primary profile is saved, and that second response
        // then decides the outcome.
        ApiResponse response = ApiEndpoints.ProfileEndpoints.setPrimaryProfile().execute();
        if (response.isSuccess()){
        	// The move URL is built from the previous ids.
        	return JsonHelper.executeRequest(AnalyticsTracker.buildDeviceMoveUrl(previousSettings.centreId, previousSettings.localId, previousSettings.roleId), false);
		}
        return response;
    }

    @Override
    protected void onPostExecute(ApiResponse response){
        // Runs on the UI thread; a failure in either server call reaches the else branch.
        if (response.isSuccess()){
        	SessionManager2.getInstance().switchAccount(this,newSettings);
        } else {
            // Reset SharedPreferences to match previous settings:
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("centreid", previousSettings.centreId);
            editor.putInt("localid", previousSettings.localId);
            editor.putInt("roleid", previousSettings.roleId);
            editor.commit();
        	// Show error dialog:
			if (response.isNetworkError()){
				MainActivity activity = MainActivity.getInstance();
				// Shows nothing when there is no main activity.
				if (activity == null) return;
				AlertDialogs.showNoInternetCancelRetryDialog(activity, new AlertDialogs.CancelRetryListener() {
					@Override public void onRetry() {
						// Retry starts a fresh task with the same previous and new settings, since
						// an AsyncTask can run only once.
						start(preferences,previousSettings,newSettings);
					}

					@Override public void onCancel() {
						// Do not retry
					}
				});
			} else {
				MainActivity activity = MainActivity.getInstance();
				if (activity == null) return;
				response.showError(activity);
			}
        }
    }

    public static void start(SharedPreferences preferences, UserProfile previousSettings, UserProfile newSettings){
        // Uses the thread pool so this task is not queued behind others on the serial executor.
        new SaveLocationTask(preferences,previousSettings,newSettings).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
