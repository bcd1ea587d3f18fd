/*
 * Checks the stored login on a background thread by fetching the user's profile. On success the
 * profile goes to LoginTask; a network issue triggers a permission request; a timed-out login with
 * a pending SSO event gets a single sign-on retry; every other case shows an error and logs out.
 * Once the request returns, nothing is done if the main activity is gone.
 */
package app.task;

import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.ProfilePreferences;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;

import app.api.ApiEndpoints;
import app.model.response.AccountsResponse;
import app.resources2.BaseActivity;

import api.ApiResponse;
import network.ResultStatus;

import singlesignon.EventBus;
import singlesignon.SsoLauncher;
import singlesignon.SsoLoginCallback;
import singlesignon.SsoStatus;

public class AuthProfileTask extends AsyncTask<String,Void,ApiResponse<AccountsResponse>> {
	private LoginTask.LoginListener listener;
	
	public AuthProfileTask(LoginTask.LoginListener listener){
		this.listener = listener;
	}

	/**
	 * Runs on the UI thread before the request and updates the progress text only if the main
	 * activity exists.
	 */
	@Override protected void onPreExecute(){
		Logger.log("AuthProfileTask", "onPreExecute()");

		BaseActivity mainActivity = MainActivity.getInstance();
		if (mainActivity!=null)	mainActivity.updateProgressMessage(MallcommApplication.getStringRes(R.string.progress_text_authentication));
	}
	
	@Override protected ApiResponse<AccountsResponse> doInBackground(String... params) {
		Logger.log("AuthProfileTask", "doInBackground()");
		// Without a valid session no request is made, and the Unknown status returned falls to the
		// default branch below, which logs out.
		if (ProfilePreferences.getInstance().isSessionValid()) {
			ApiHelper.ensureDeviceId();
			return ApiEndpoints.ProfileEndpoints.getProfile().execute();
		}
		return ResultStatus.Unknown.toResponse();
	}

	@Override
	protected void onPostExecute(ApiResponse response){
		Logger.log("AuthProfileTask", "onPostExecute()");
		MainActivity activity = MainActivity.getInstance();
		if (activity == null) return;
		switch(response.getStatus()){
			case Success:
				Logger.log("AuthProfile", "Success");
				// The profile body feeds LoginTask, which reports to the same listener.
				new LoginTask(response.getBody(),listener).execute();
				break;
			case NetworkIssue:
				Logger.log("AuthProfile", "NetworkIssue");
				activity.requestPermissions();
				break;
			case LoginTimeOut:
				// With an SSO event pending, the timed-out login is retried through the active
				// account's registration group instead of logging out.
				EventBus sso = EventBus.getDefault();
				if (sso.hasPending()){
					String registrationGroup = SessionManager2.getInstance().activeAccount.registrationGroup.getName();
					// The lambda captures the activity so the dialog can be shown once the SSO
					// request returns.
					sso.request(registrationGroup).onResult((eventResult)->showSsoDialog(activity,registrationGroup,eventResult));
				} else {
					Logger.log("AuthProfile", "LoginTimeOut");
					response.showError(activity);
					activity.logout();
				}
				break;
			default:
				Logger.log("AuthProfile", "Unauthorised");
				response.showError(activity);
				activity.logout();
				break;
		}
	}

	/**
	 * Decides from the SSO request result whether to launch the SSO login; when no login is
	 * required the user is logged out.
	 */
	private void showSsoDialog(MainActivity activity, String registrationGroup, ApiResponse response) {

		if (SsoStatus.isLoginRequired(response)) {
			SsoLauncher.launch(activity, registrationGroup, new SsoLoginCallback() {

				// Keeps the dialog to one showing per launch, even if onFailure fires repeatedly.
				boolean dialogShown = false;

				public void showLoginDialog(String cta) {

					if (dialogShown) return;
					dialogShown = true;

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
					alertDialog.setTitle(R.string.sss_login_using_sso);
					alertDialog.setMessage(cta);
					// Not cancelable, so the user has to pick either logout or retry.
					alertDialog.setCancelable(false);
					alertDialog.setNegativeButton(R.string.action_logout, this::onLogoutClicked);
					alertDialog.setPositiveButton(R.string.retry, this::onRetryClicked);
					alertDialog.create().show();
				}

				private void onLogoutClicked(DialogInterface dialog, int which) {
					activity.logout();
				}

				private void onRetryClicked(DialogInterface dialog, int which) {
					// Retry reruns the whole authentication task with the original listener.
					activity.runAuthTask(listener);
				}

				@Override
				public void onFailure() {
					// A failure shows the dialog with no message text.
					showLoginDialog(null);
				}

			});
		} else {
			Logger.log("AuthProfile", "LoginTimeOut");
			activity.logout();
		}
	}
}
