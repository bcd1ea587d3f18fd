/*
 * Shows a category's alert title and message as a text dialog with one OK button, with an optional
 * callback. showMessageThen returns true only when a dialog was shown; whenever nothing is shown
 * the callback runs at once, so callers can chain their next step either way.
 */
package com.fenvaza.mallcomm.Helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import app.model.Category;
import com.mallcommapp.savills.brightonmarina.R;

public class MessageDialogs {

    static interface DismissCallback {
        void onDismissed();
    }

    public static boolean showMessageThen(Activity activity, Category category, DismissCallback callback) {
        if (activity == null || category == null || category.alertTitle == null || category.alertMessage == null || category.alertMessage.length() <= 0) {
            if (callback != null) callback.onDismissed();
            return false;
        }

        Dialog dialog = AlertDialogs.showTextDialog(activity,
                category.alertTitle,
                category.alertMessage,
                false,
                activity.getString(R.string.ok), (dialog2, which) -> runCallback(callback, dialog2, which));

        if (dialog != null) {
            dialog.show();
            return true;
        }

        if (callback != null) callback.onDismissed();
        return false;
    }

    public static boolean showMessage(Activity activity, Category category) {
        return showMessageThen(activity, category, null);
    }

    /**
     * Invoked from the OK button listener; the dialog and button index are not used.
     */
    private static void runCallback(DismissCallback listener, DialogInterface dialog, int which) {
        if (listener != null) listener.onDismissed();
    }
}
