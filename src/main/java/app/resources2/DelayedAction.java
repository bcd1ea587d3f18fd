/*
 * Holds an action to replay later, saved as a type string plus JSON in a private SharedPreferences
 * file. Push notifications are the only type. save writes the action and replaces any earlier one.
 * restore reads it, clears the store and runs it against the given MainActivity, which passes push
 * notifications to AppRouter. Errors at each step are reported through MallcommApplication instead
 * of being thrown.
 */
package app.resources2;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;

import org.json.JSONObject;

import router.AppRouter;
import notifications.PushNotification;

public class DelayedAction {

    public enum ActionType {
        /**
         * Unknown has an empty value and is the result for any missing or unmatched type.
         */
        Unknown(""),
        PushNotification("push_notification");

        final String value;

        ActionType(String value) {
            this.value = value;
        }

        /**
         * A null v matches no constant, because equals with null returns false, so the method
         * returns Unknown.
         */
        public static ActionType fromValue(String v) {
            try {
                for (ActionType c : ActionType.values()) {
                    if (c.value.equals(v)) {
                        return c;
                    }
                }
            } catch (Exception ex) {
                MallcommApplication.reportException(ex);
            }
            return ActionType.Unknown;
        }
    }

    private final ActionType type;
    private final String json;

    private DelayedAction(ActionType type, String jsonString) {
        this.type = type;
        this.json = jsonString;
    }

    private void execute(MainActivity activity) {
        try {
            // Any type other than PushNotification is ignored.
            if (type == ActionType.PushNotification) {
                PushNotification notification = new PushNotification(new JSONObject(json));
                AppRouter.getInstance().handlePushNotification(activity, notification);
            }
        } catch (Exception ex) {
            MallcommApplication.reportException(ex);
        }
    }

    public static void restore(MainActivity activity) {
        try {
            SharedPreferences prefs = activity.getSharedPreferences("MainActivityDelayedAction", Context.MODE_PRIVATE);
            ActionType type = ActionType.fromValue(prefs.getString("type", null));
            String json = prefs.getString("jsonString", null);

            // When nothing valid is pending, the method returns before clearing, so the stored
            // data is left untouched.
            if (type == ActionType.Unknown || json == null || json.length() == 0)
                return;

            // The store is cleared before the action runs, so an action that fails is not replayed
            // on the next restore.
            prefs.edit().clear().apply();

            DelayedAction instance = new DelayedAction(type, json);
            instance.execute(activity);

        } catch (Exception ex) {
            MallcommApplication.reportException(ex);
        }
    }

    public void save() {
        try {
            // clear() runs first so that only one action is stored at a time.
            MallcommApplication.getInstance().getSharedPreferences("MainActivityDelayedAction", Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .putString("type", type.value)
                    .putString("jsonString", json)
                    .apply();
        } catch (Exception ex) {
            MallcommApplication.reportException(ex);
        }
    }

    public static DelayedAction fromPushNotification(PushNotification notification) {
        return new DelayedAction(ActionType.PushNotification, notification.toJson().toString());
    }
}
