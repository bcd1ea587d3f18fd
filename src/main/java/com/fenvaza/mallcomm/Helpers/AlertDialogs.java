/*
 * Builds the app's AlertDialogs: plain messages, yes/no and confirm prompts, retry and no-internet
 * prompts, and a custom email-validation alert whose text comes from server JSON. Most factory
 * methods start from createDialogBuilder (resource ids) or createTextDialogBuilder (literal
 * strings), attach buttons, and return an unshown dialog that the caller must show. The
 * showNoInternet* wrappers and showExitDialog call show themselves, and the wrappers log an error
 * when the factory returns null. The email-validation alert links its four buttons to
 * registration, resending the validation email, logout, and an account-status refresh through the
 * MainActivity instance.
 */
package com.fenvaza.mallcomm.Helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.LogoutActivity;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.Registration.RegisterActivity;

import app.task.JsonFetchTask;

import org.json.JSONException;
import org.json.JSONObject;

import common.Callback;

public class AlertDialogs {

    /**
     * Reads the centre id from the "UserPrefs" store, defaulting to 0 when none is saved, and
     * launches registration with that id. A null context does nothing.
     */
    public static void openRegistration(Context context) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
            int centreId = prefs.getInt("centreid", 0);
            RegisterActivity.launch(context, 1, centreId);
        }
    }

    public interface CancelRetryListener {
        void onCancel();

        void onRetry();
    }

    public interface RetryListener {
        void onRetry();
    }

    /**
     * This method creates a new builder and never returns null, so the builder != null checks in
     * the factories below always pass.
     */
    public static AlertDialog.Builder createDialogBuilder(Context context, int title, int message, boolean cancellable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancellable);

        return builder;
    }

    /**
     * Creates a dialog builder from literal strings rather than resource ids.
     *
     * @return AlertDialogBuilder
     */
    public static AlertDialog.Builder createTextDialogBuilder(Context context, String title, String message, boolean cancellable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancellable);

        return builder;
    }

    /**
     * cancel() already dismisses the dialog and fires any cancel listener, so the dismiss() that
     * follows has nothing left to do. The callback runs only after the dialog is gone. The button
     * index i is ignored.
     */
    private static void notifyTrue( Callback<Boolean> cb, DialogInterface dialog, int i) {
        dialog.cancel();
        dialog.dismiss();
        cb.onResult(true);
    }

    private static void notifyFalse(Callback<Boolean> cb, DialogInterface dialog, int i) {
        dialog.cancel();
        dialog.dismiss();
        cb.onResult(false);
    }

    /**
     * showOK and finish are unboxed, so they must not be null. When showOK is false the dialog has
     * no buttons, and it can be closed only by back or an outside touch, which needs cancellable
     * to be true.
     */
    public static AlertDialog showMessageDialog(Activity act, int title, int msg, Boolean cancellable, final Boolean showOK, final Boolean finish) {
        AlertDialog dlg = null;
        AlertDialog.Builder builder = createDialogBuilder(act, title, msg, cancellable);
        if (builder != null) {
            if (showOK) {
                builder.setPositiveButton(act.getString(R.string.ok), new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When finish is set, the hosting activity is finished from the OK click
                        // before the dialog itself is closed.
                        if (finish)
                            act.finish();
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });
            }
            dlg = builder.create();
        }
        return dlg;
    }

    /**
     * A dialog with a cancel button and a retry button
     *
     * @param ctx         The context to use
     * @param title       The resource id of the title string
     * @param msg         The resource id of the message string
     * @param cancellable Whether the dialog can be cancelled
     * @return Returns AlertDialog
     */
    public static AlertDialog showRetryDialog(Context ctx, int title, int msg, Boolean cancellable, final CancelRetryListener cb) {
        AlertDialog dlg = null;
        AlertDialog.Builder builder = createDialogBuilder(ctx, title, msg, cancellable);
        if (builder != null) {

            builder.setNegativeButton(ctx.getString(R.string.cancel), new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The buttons call dismiss rather than cancel, so the OnCancelListener below
                    // does not also fire. Each button click therefore reports to the listener
                    // exactly once.
                    dialog.dismiss();
                    if (cb != null) {
                        cb.onCancel();
                    }
                }
            });
            builder.setPositiveButton(ctx.getString(R.string.retry), new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (cb != null) {
                        cb.onRetry();
                    }
                }
            });
            builder.setCancelable(cancellable);
            // Handles back press and outside touch when cancellable is true, so those paths also
            // reach onCancel. cb may be null.
            builder.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (cb != null) {
                        cb.onCancel();
                    }
                }
            });
            dlg = builder.create();
        }
        return dlg;
    }

    /**
     * A dialog with a retry button
     *
     * @param ctx   The context to use
     * @param title The resource id of the title string
     * @param msg   The resource id of the message string
     * @return Returns AlertDialog
     */
    public static AlertDialog showRetryButtonDialog(Activity ctx, int title, int msg, final RetryListener cb) {
        AlertDialog dlg = null;
        AlertDialog.Builder builder = createDialogBuilder(ctx, title, msg, false);
        if (builder != null) {

            builder.setPositiveButton(ctx.getString(R.string.retry), new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (cb != null) {
                        cb.onRetry();
                    }
                }
            });
            // Because the dialog is not cancellable, Retry is the only way to close it. The dialog
            // is dismissed before onRetry runs, so the listener can show a fresh dialog.
            builder.setCancelable(false);
            dlg = builder.create();
        }
        return dlg;
    }

    /**
     * Shows a dialog with a single button; returns null when the activity is missing or finishing.
     */
    public static AlertDialog showSingleButtonDialog(Activity ctx, int title, int msg, Boolean cancellable, int buttonTitle, OnClickListener onOkCb) {
        if (ctx == null || ctx.isFinishing())
            return null;
        // A RuntimeException while building, such as an unknown resource id, is printed and turned
        // into null. showNoInternetRetryDialog logs that null.
        try {
            AlertDialog.Builder builder = createDialogBuilder(ctx, title, msg, cancellable);
            AlertDialog dlg = null;
            // onOkCb may be null. The platform still closes the dialog after any button click, so
            // a null listener gives a button that only closes it.
            builder.setPositiveButton(buttonTitle, onOkCb);
            dlg = builder.create();
            return dlg;
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static AlertDialog showTextDialog(Context context, String title, String message, Boolean cancellable, String buttonTitle, OnClickListener listener) {
        AlertDialog dlg = null;
        AlertDialog.Builder builder = createTextDialogBuilder(context, title, message, cancellable);
        if (builder != null) {
            // The single button goes in the negative slot here, while showTextButtonDialog uses
            // the positive slot. The slot changes placement, not behaviour.
            builder.setNegativeButton(buttonTitle, listener);
            dlg = builder.create();
        }
        return dlg;
    }

    public static AlertDialog showTextButtonDialog(Activity ctx, String title, String msg, Boolean cancellable, String buttonTitle, OnClickListener onOkCb) {
        AlertDialog dlg = null;
        AlertDialog.Builder builder = createTextDialogBuilder(ctx, title, msg, cancellable);
        if (builder != null) {
            builder.setPositiveButton(buttonTitle, onOkCb);
            dlg = builder.create();
        }
        return dlg;
    }

    /**
     * Show dialog with yes/no buttons
     */
    public static AlertDialog showYesNoDialog(Activity act, int title, int msg, Boolean cancellable, final Boolean finishOnYes) {
        AlertDialog dlg = null;
        AlertDialog.Builder builder = createDialogBuilder(act, title, msg, cancellable);
        if (builder != null) {
            // With finishOnYes set, the activity finishes after the dialog is closed.
            // showExitDialog relies on this to leave the app.
            builder.setPositiveButton(act.getString(R.string.yes), new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    dialog.dismiss();
                    if (finishOnYes)
                        act.finish();
                }
            });
            // "No" uses the neutral slot instead of the negative slot. It only closes the dialog
            // and reports nothing.
            builder.setNeutralButton(act.getString(R.string.no), new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    dialog.dismiss();
                }
            });
            dlg = builder.create();
        }
        return dlg;
    }


    /**
     * Not cancellable, so the callback is reached only through the two buttons: true from the yes
     * button through notifyTrue, and false from the no button through notifyFalse.
     */
    public static AlertDialog showConfirmDialog(Activity ctx, String title, String msg, String yesButtonTitle, String noButtonTitle, Callback<Boolean> cb) {
        AlertDialog.Builder builder = createTextDialogBuilder(ctx, title, msg, false);
        builder.setPositiveButton(yesButtonTitle, (dialog, which) -> AlertDialogs.notifyTrue(cb, dialog, which));
        builder.setNeutralButton(noButtonTitle, (dialog, which) -> AlertDialogs.notifyFalse(cb, dialog, which));
        return builder.create();
    }

    /**
     * Builds the resend URL from the stored email plus two digests of the stored password (MD5 and
     * Base64 SHA-256). It fires the request without reading the response, then asks a live
     * MainActivity to request permissions. Any exception is reported and swallowed, and a null
     * context does nothing.
     */
    public static void resendValidationEmail(Context ctx) {
        if (ctx != null) {
            try {
                ProfilePreferences prefs = ProfilePreferences.getInstance();
                String apiUrl = new ApiHelper(ctx).getApiUrl("profiles/resend_email/",
                        "email=" + prefs.getEmail(),
                        "password=" + ApiHelper.md5(prefs.getPassword()),
                        "password_sha=" + ApiHelper.sha256Base64(prefs.getPassword()));

                // Uses the thread-pool executor so this request does not queue behind other
                // AsyncTasks on the default serial executor.
                new JsonFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, apiUrl);

                // The MainActivity instance may be null or finishing when the dialog is tapped, so
                // it is checked before use.
                MainActivity mainActivity = MainActivity.getInstance();
                if (mainActivity != null && !mainActivity.isFinishing())
                    mainActivity.requestPermissions();
            } catch (Exception ex) {
                MallcommApplication.reportException(ex);
            }
        }
    }

    /**
     * @param dialogMsg JSON holding the "registration_alert_email" alert.
     */
    public static boolean showEmailValidationAlert(final Activity context, JSONObject dialogMsg) {

        // Returns false without building anything when the activity is finishing, so no dialog is
        // attached to a window that is going away.
        if (context.isFinishing())
            return false;

        try {
            // Expects registration_alert_email with title, message and buttons.other1, other2 and
            // cancel. Any missing key throws JSONException before show, so nothing appears, the
            // error is reported, and the method returns false.
            JSONObject alert = dialogMsg.getJSONObject("registration_alert_email");
            final JSONObject buttons = alert.getJSONObject("buttons");

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);

            LayoutInflater inflater = context.getLayoutInflater();
            View view = inflater.inflate(R.layout.custom_alert_email_validation, null);

            builder.setView(view);

            Button btn1, btn2, btn4;
            TextView tvDlgTitle, tvDlgMessage;

            // Labels are crossed over relative to their keys. dialogButton1 shows "other2" and
            // opens registration, dialogButton2 shows "other1" and resends the email,
            // dialogButton3 always shows the logout string, and dialogButton4 shows "cancel" but
            // refreshes the account status.
            btn1 = view.findViewById(R.id.dialogButton1);
            btn1.setText(buttons.getString("other2"));

            btn2 = view.findViewById(R.id.dialogButton2);
            btn2.setText(buttons.getString("other1"));

            Button btn3 = view.findViewById(R.id.dialogButton3);
            btn3.setText(context.getString(R.string.action_logout));

            btn4 = view.findViewById(R.id.dialogButton4);
            btn4.setText(buttons.getString("cancel"));

            tvDlgTitle = view.findViewById(R.id.dialogTitle);
            tvDlgTitle.setText(alert.getString("title"));

            tvDlgMessage = view.findViewById(R.id.dialogMessage);
            tvDlgMessage.setText(alert.getString("message"));

            // The dialog is created before the listeners are attached so each handler can close
            // this same instance. Buttons in a custom view do not close the dialog on their own,
            // so every handler closes it explicitly.
            final AlertDialog dialog = builder.create();

            btn1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    dialog.dismiss();
                    openRegistration(context);
                }
            });

            btn2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Resend validation mail
                    dialog.cancel();
                    dialog.dismiss();
                    resendValidationEmail(context);
                }
            });

            btn3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Log out
                    dialog.cancel();
                    dialog.dismiss();
                    LogoutActivity.start(context);
                }
            });

            btn4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Check account status
                    dialog.cancel();
                    dialog.dismiss();

                    // Reaches MainActivity through its static instance, so this refresh is skipped
                    // when that activity is gone or finishing.
                    MainActivity mainActivity = MainActivity.getInstance();
                    if (mainActivity != null && !mainActivity.isFinishing()) {
                        mainActivity.checkAccountStatus();
                        mainActivity.refreshContent();
                    }
                }
            });

            dialog.show();

        } catch (JSONException ex) {
            MallcommApplication.reportException(ex);
            return false;
        }

        return true;
    }


    /**
     * Returns true only when the confirmation was shown. Answering yes finishes act.
     */
    public static boolean showExitDialog(Activity act) {

        if (act.isFinishing())
            return false;

        Dialog dialog = null;
        if ((dialog = showYesNoDialog(act, R.string.warning, R.string.exit_app_question, false, true)) != null) {
            dialog.show();
            return true;
        }

        return false;
    }

    /**
     * Show an alert dialog with no internet information
     */
    public static void showNoInternetDialog(Activity act) {
        Dialog alert;
        // showOK is false and cancellable is true, so this notice has no buttons and is closed by
        // back or an outside touch.
        if ((alert = AlertDialogs.showMessageDialog(act, R.string.no_internet_connection, R.string.no_internet_connection_msg, true, false, false)) != null) {
            alert.show();
        } else {
            Logger.error("AlertCreator", "I can't show alert dialog.");
        }
    }

    /**
     * Notify user that there is no internet connexion, with a retry button.
     */
    public static void showNoInternetRetryDialog(Activity act, OnClickListener onOk) {
        Dialog alert;
        // Returns null when the activity is missing or finishing, which leads to the log line.
        // Otherwise onOk runs on Retry and the dialog closes itself.
        if ((alert = AlertDialogs.showSingleButtonDialog(act, R.string.no_internet_connection, R.string.no_internet_connection_msg, true, R.string.retry, onOk)) != null) {
            alert.show();
        } else {
            Logger.error("AlertCreator", "I can't show alert dialog.");
        }
    }

    /**
     * Notify user that there is no internet connexion, with cancel and retry buttons.
     */
    public static void showNoInternetCancelRetryDialog(Context ctx, final CancelRetryListener cb) {
        Dialog alert;
        // The cancellable retry dialog reports back press and outside touch as onCancel, just like
        // the Cancel button.
        if ((alert = AlertDialogs.showRetryDialog(ctx, R.string.no_internet_connection, R.string.no_internet_connection_msg, true, cb)) != null) {
            alert.show();
        } else {
            Logger.error("AlertCreator", "I can't show alert dialog.");
        }
    }

    /**
     * Notify user that there is no internet connexion, with only a retry button.
     */
    public static void showNoInternetRetryOnlyDialog(Activity ctx, final RetryListener cb) {
        Dialog alert;
        // This variant cannot be cancelled, so cb.onRetry is the only exit.
        if ((alert = AlertDialogs.showRetryButtonDialog(ctx, R.string.no_internet_connection, R.string.no_internet_connection_msg, cb)) != null) {
            alert.show();
        } else {
            Logger.error("AlertCreator", "I can't show alert dialog.");
        }
    }

}
