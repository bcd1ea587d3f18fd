/*
 * Authenticates a user off the main thread and then routes the UI by the result. doInBackground
 * calls the password endpoint when a password is given, or otherwise the SSO endpoint with the
 * token. On a successful body it stores the login through ApiHelper and refreshes policy
 * acceptances. onPostExecute first calls the listener, then opens MainActivity, offers a network
 * retry, or shows the response's error.
 */
package com.fenvaza.mallcomm.LoginActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.AlertDialogs;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.Policies.Policy;

import app.resources2.AnalyticsTracker;
import app.api.ApiEndpoints;
import app.model.response.AccountsResponse;

import org.json.JSONObject;

import api.ApiResponse;
import network.ResultStatus;

public class LoginTask extends AsyncTask<Void, Void, ApiResponse>
{
	private final String email;
	private final String password;
	private final Activity activity;
	private final LoginTaskListener callback;
	private final String token;

	public LoginTask(String _email, String _password, String _token, Activity _context, LoginTaskListener callback)
	{
		email = _email;
		password = _password;
		token = _token;
		activity = _context;
		this.callback = callback;
	}

	public LoginTask(String _email, String _password, Activity _context, LoginTaskListener callback) {
		this(_email, _password, null, _context, callback);
	}

	public interface LoginTaskListener
	{
		void onFinished();
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	protected ApiResponse doInBackground(Void... arg0)
	{
		ApiResponse<AccountsResponse> response = null;

		try
		{
			// A non-null password takes precedence; the token is used only when password is null.
			if(password != null) {
				response = ApiEndpoints.ProfileEndpoints.authenticate(email, password).execute();
			}
			else if(token != null) {
				response = ApiEndpoints.ProfileEndpoints.authenticateSso(email, token).execute();
			}

			if (response != null)
			{
				JSONObject results = response.getBody();
				if (response.isSuccess() && results != null)
				{
					JSONObject json = results.getJSONObject("results");

					// loginWithLocalId receives the "results" object. If it fails, the response is
					// replaced with a new, empty ApiResponse instead of being passed on.
					boolean success = (new ApiHelper()).loginWithLocalId(email, password, json);
					if (success)
					{
						Policy.refreshAcceptances();
					} else
					{
						response = new ApiResponse<AccountsResponse>();
					}
				}

				// Failed responses are returned unchanged, so they keep their status for
				// onPostExecute.
				return response;
			}
		}
		catch (Exception e)
		{
			MallcommApplication.reportException(e);
			// Any exception, including a missing "results" key thrown by getJSONObject, is
			// reported and produces a new, empty response.
			return new ApiResponse<AccountsResponse>();
		}

		// neither a password nor a token was given
		return ResultStatus.Unknown.toResponse();
	}

	@Override
	protected void onPostExecute(final ApiResponse success)
	{
		if (callback != null)
		{
			// The listener runs before routing, so the fragment resets its progress state even
			// when the activity is about to finish.
			callback.onFinished();
		}

		switch (success.getStatus())
		{
			case Success:
				AnalyticsTracker.sendDeviceStatus1();
				MainActivity.start(activity);
				// The login activity is finished after MainActivity starts, which removes it from
				// the back stack.
				activity.finish();
				break;
			case NetworkIssue:
				AlertDialogs.showNoInternetRetryDialog(activity, (d, id) -> onRetry(d, id));
				break;
			default:
				success.showError(activity, MallcommApplication.getStringRes(R.string.invalid_login));
		}
	}

	@Override
	protected void onCancelled()
	{
		if (callback != null)
		{
			callback.onFinished();
		}
	}

	private void onRetry(DialogInterface dialog, int id) {
		(new LoginTask(email, password, token, activity, callback)).execute();
	}
}
