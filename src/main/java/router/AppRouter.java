package router;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Lifecycle;

import app.api.ApiEndpoints;
import app.model.UserProfile;
import app.resources2.DelayedAction;

import api.ApiResponse;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MainActivity;

import dialog.DialogController;

import java.util.List;

import notifications.NotificationType;
import notifications.PortfolioCheck;
import notifications.PortfolioSwitchDialog;
import notifications.PushNotification;

import web.WebParams;

/**
 * Takes pushes to the screens they name. A push for another account of the person's portfolio
 * asks first whether to switch to it.
 */
public class AppRouter {
    private static final String CHANNEL_ID = "push";
    private static final AppRouter instance = new AppRouter();

    public static AppRouter getInstance() {
        return instance;
    }

    /**
     * A push that has just arrived. While the main screen is in front it is handled at once;
     * otherwise it is kept for the main screen and shown as a notification that opens it.
     */
    public void handlePush(Context context, PushNotification notification) {
        if (notification.isSuppressed()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            MainActivity activity = MainActivity.getInstance();
            if (activity != null && activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                handlePushNotification(activity, notification);
            } else {
                DelayedAction.fromPushNotification(notification).save();
                showNotification(context, notification);
            }
        });
    }

    public void handlePushNotification(MainActivity activity, PushNotification notification) {
        if (notification.getActionType() == NotificationType.PortfolioNotification) {
            ApiEndpoints.NotificationEndpoints.getPortfolioCheck(notification)
                    .enqueue(response -> onPortfolioChecked(activity, notification, response));
        } else {
            openNotification(activity, notification);
        }
    }

    /**
     * Opens the push's item, or its category (a plugin page gets the push's data).
     */
    public void openNotification(Context context, PushNotification notification) {
        NavigationTarget target = new NavigationTarget();
        if (notification.isStreamItem()) {
            ApiHelper.openFeedItem(notification.title, notification.categoryId, notification.streamId, target);
        } else if (notification.categoryId > 0) {
            WebParams params = new WebParams();
            if (!notification.pushData.isEmpty()) {
                params.put("push_data", notification.pushData.getRawJson());
            }
            ApiHelper.openCategoryByIdWithParams(context, notification.title, notification.categoryId, target, params);
        }
    }

    /**
     * A push the active account may open is opened for it; otherwise the person picks one of the
     * accounts it is for. Without any such account the push opens as it is.
     */
    private void onPortfolioChecked(MainActivity activity, PushNotification notification, ApiResponse<PortfolioCheck> response) {
        PortfolioCheck check = response.getData();
        if (!response.isSuccess() || check == null || !check.hasOptions()) {
            openNotification(activity, notification);
            return;
        }
        SessionManager2 session = SessionManager2.getInstance();
        List<UserProfile> accounts = check.filterAccounts(session.accounts);
        for (UserProfile account : accounts) {
            if (session.activeAccount != null && account.localId == session.activeAccount.localId) {
                check.applyTo(notification, account.localId);
                openNotification(activity, notification);
                return;
            }
        }
        if (accounts.isEmpty()) {
            openNotification(activity, notification);
        } else {
            DialogController.create(new PortfolioSwitchDialog(notification, check, accounts)).show(activity);
        }
    }

    private static void showNotification(Context context, PushNotification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, context.getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationManagerCompat.from(context).notify(notification.pushNotificationId,
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_stat_ic_notification)
                        .setContentTitle(notification.title)
                        .setContentText(notification.message)
                        .setAutoCancel(true)
                        .setContentIntent(MainActivity.createPendingIntent(null))
                        .build());
    }
}
