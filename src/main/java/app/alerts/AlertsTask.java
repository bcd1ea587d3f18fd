/*
 * Fetches app alerts off the main thread and shows at most the first one as a dialog that the back
 * key cannot dismiss. showAlerts runs the gate checks and then executes the task. doInBackground
 * calls fetchAlerts, and onPostExecute, on the main thread, calls showAlertDialog. The static
 * shownAlerts maps each alert id to a state: 0 unseen, 1 shown, 2 action sent. It is shared by
 * every task in the process and guarded by synchronizing on itself, so the same id is shown once
 * and its action is sent once. A button click first sends the action, then routes by typeId.
 */
package app.alerts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.DataBaseWithORM.DBCategoryAccountConnection;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.MediaScanner;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.NavigationManager;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.LogoutActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.Policies.Policy;
import com.fenvaza.mallcomm.Policies.PolicyActivity;

import app.api.ApiEndpoints;
import api.ApiResponse;
import app.menu2.TabActionType;

import java.util.List;

import org.json.JSONArray;

public class AlertsTask extends AsyncTask<String, Integer, List<AlertData>>
{
	// region Statics

	private static final SparseIntArray shownAlerts = new SparseIntArray();

	/**
	 * Runs the app alerts task.
	 * Gets alerts data from the API, and shows an alert if one is available.
	 * @param context Used for the alert dialog and for navigation.
	 * @return true if alerts task started.
	 */
	public static boolean showAlerts(Activity context)
	{
		// Each gate returns false without starting the task: no network, no centre set, or either
		// policy still awaiting acceptance.
		if (!MallcommApplication.isNetworkAvailable())
		{
			return false;
		}
		if (!MallcommApplication.isCentreSet())
		{
			return false;
		}
		if (Policy.needsAcceptance(Policy.PolicyType.TermsAndConditions))
		{
			return false;
		}
		if (Policy.needsAcceptance(Policy.PolicyType.PrivacyPolicy))
		{
			return false;
		}

		Logger.info("AppAlertsTask", "Run");
		// The caller gets true once the task is queued, whether or not a dialog ever appears.
		new AlertsTask(context).execute();
		return true;
	}

	// endregion Statics

	// region Fields

	Context context;

	// endregion Fields

	// region Constructors

	private AlertsTask(Context context)
	{
		this.context = context;
	}


	// endregion Constructors

	// region AsyncTask overrides

	@Override
	protected List<AlertData> doInBackground(String... strings)
	{
		return fetchAlerts();
	}

	@Override
	protected void onPostExecute(List<AlertData> alerts)
	{
		// The activity may have finished while the request ran; showing a dialog on a finishing or
		// destroyed window would fail, so nothing is shown.
		if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))
		{
			return;
		}
		if (alerts != null)
		{
			Logger.info("AppAlertsTask", String.valueOf(alerts.size()));
			// Only the first alert is used; the remaining entries in the list are not shown.
			if (alerts.size() > 0 && alerts.get(0) != null)
			{
				showAlertDialog(alerts.get(0));
			}
		}
	}

	// endregion AsyncTask overrides

	private List<AlertData> fetchAlerts()
	{
		// Runs synchronously on the background thread; null means a failed request or a body
		// without an array, and onPostExecute treats that as nothing to show.
		ApiResponse response = ApiEndpoints.getAlerts().execute();

		if (response.isSuccess())
		{
			JSONArray array = response.getArray();

			if (array != null)
			{
				return AlertData.fromJsonArray(array);
			}
		}
		return null;
	}

	private void showAlertDialog(final AlertData alert)
	{
		Logger.info("AppAlertsTask", "showAlertDialog");

		boolean isNewAlert = false;
		// Check and mark happen under one lock, so two tasks finishing together cannot both see 0.
		// For example, id 7 unseen: get returns 0, put 1, dialog shown; a later run gets 1 and
		// skips it.
		synchronized (shownAlerts)
		{
			// view a new alert
			if (shownAlerts.get(alert.id, 0) <= 0)
			{
				shownAlerts.put(alert.id, 1);
				isNewAlert = true;
			}
		}

		if (isNewAlert)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(false);

			if (alert.title != null && !alert.title.isEmpty())
			{
				builder.setTitle(alert.title);
			}
			if (alert.content != null && !alert.content.isEmpty())
			{
				builder.setMessage(alert.content);
			}

			// A button is added only when its label is non-empty; each lambda captures the alert
			// so the click handler knows which id and label to report.
			if (alert.actionButton != null && !alert.actionButton.equals(""))
			{
				builder.setPositiveButton(alert.actionButton, (dialogInterface, i) -> onPositiveClicked(alert, dialogInterface, i));
			}
			if (alert.cancelButton != null && !alert.cancelButton.equals(""))
			{
				builder.setNegativeButton(alert.cancelButton, (dialogInterface, i) -> onNegativeClicked(alert, dialogInterface, i));
			}

			AlertDialog dialog = builder.create();

			// An image alert replaces the default body with the inflated image layout, and the
			// title feature is dropped before show().
			if (alert.isImage)
			{
				if (alert.image != null)
				{
					Logger.info("AppAlertsTask", "Show alert with image.");
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = inflater.inflate(R.layout.alert_dialog_with_image, null);
					AppCompatImageView imageView = view.findViewById(R.id.goProDialogImage);

					MediaScanner.getInstance()
							.loadUrl(alert.image)
							.into(imageView);
					dialog.setView(view);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				}
				else
				{
					Logger.warn("AppAlertsTask", "Image should be here.");
				}
			}

			Logger.info("AppAlertsTask", "show()");
			dialog.show();
		}
	}

	private void onPositiveClicked(AlertData alert, DialogInterface dialogInterface, int i)
	{
		Logger.info("AppAlertsTask", "onClick positive button");
		if (dialogInterface != null)
		{
			dialogInterface.dismiss();
		}
		sendAlertAction(alert, alert.actionButton);

		// Only typeId values 1 to 6 trigger navigation; any other value just dismisses and reports
		// the action.
		switch (alert.typeId)
		{
			case 1 /*LOGOUT*/:
				openLogout();
				break;
			case 2 /*CATEGORY*/:
				openCategory(alert);
				break;
			case 3 /*STREAM*/:
				openStream(alert);
				break;
			case 4 /*TERMS*/:
				openTerms();
				break;
			case 5 /*STORE*/:
				openStore();
				break;
			case 6 /*PROFILE*/:
				openMyProfile();
				break;
		}
	}

	private void onNegativeClicked(AlertData alert, DialogInterface dialogInterface, int i)
	{
		if (dialogInterface != null)
		{
			dialogInterface.dismiss();
		}

		sendAlertAction(alert, alert.cancelButton);
	}

	private void openLogout()
	{
		Logger.info("AppAlertsTask", "Logout alert.");
		// Started from the application instance, so it does not depend on the dialog's activity.
		LogoutActivity.start(MallcommApplication.getInstance());
	}

	private void openTerms()
	{
		PolicyActivity.launchAcceptanceFrom(context, Policy.PolicyType.TermsAndConditions, PolicyActivity.BackPressMode.Default);
	}

	public void openStore()
	{
		Logger.info("AppAlertsTask", "Open Northwind on the appstore");
		final String appPackageName = context.getPackageName();
		try
		{
			// The market: URI opens the store app; if no activity handles it, the
			// ActivityNotFoundException branch opens the web store page instead.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		}
		catch (ActivityNotFoundException anfe)
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	private void openMyProfile()
	{
		NavigationTarget target = NavigationManager.getInstance().getCurrentTab();
		TabActionType.MY_PROFILE.navigate(target, null, 0, 0);
	}

	private void sendAlertAction(AlertData alert, String text)
	{
		boolean requestSend = false;
		synchronized (shownAlerts)
		{
			// send the action only once per alert
			if (shownAlerts.get(alert.id, 0) <= 1)
			{
				shownAlerts.put(alert.id, 2);
				requestSend = true;
			}
		}

		if (requestSend)
		{
			// The request is queued asynchronously; its only callback logs whether it succeeded.
			ApiEndpoints.setAlertAction(alert.id, text).enqueue(AlertsTask::logAnalytics);
		}
	}

	private void openCategory(AlertData alert)
	{
		// A null category or missing active account throws NullPointerException here, which is
		// reported instead of escaping the click handler.
		try
		{
			int retailerId = alert.category.id;
			// Navigation needs a positive category id plus an active account with positive local
			// and role ids; otherwise the click only dismisses.
			if (retailerId > 0)
			{
				final int accountId = SessionManager2.getInstance().activeAccount.localId;
				final int profileId = SessionManager2.getInstance().activeAccount.roleId;

				if (accountId > 0 && profileId > 0)
				{
					// link the category to the active account before opening it
					DBCategoryAccountConnection.link(retailerId, accountId, profileId);

					NavigationTarget target = NavigationManager.getInstance().getCurrentTab();
					ApiHelper.openCategory(context, alert.title, alert.category, target);
				}
			}
		}
		catch (NullPointerException e)
		{
			MallcommApplication.reportException(e);
		}
	}

	private void openStream(AlertData alert)
	{
		if (alert.stream != null)
		{
			NavigationTarget target = NavigationManager.getInstance().getCurrentTab();

			// The category id and type are copied onto the parsed stream item so the opened item
			// carries them.
			if (alert.category != null)
			{
				alert.stream.categoryId = alert.category.id;
				alert.stream.categoryType = alert.category.getTypeName();
			}

			ApiHelper.cacheAndOpenFeedItem(alert.title, alert.rawStream, alert.stream, target);
		}
	}

	private static void logAnalytics(ApiResponse response)
	{
		Logger.info("AppAlerts analytics", "success = " + response.isSuccess());
	}

}
