/*
 * Shows a developer-mode panel whose buttons hand work off to the DebugTracer singleton or to the
 * app. onCreateView inflates the layout and passes it to setupDevModePanel. That method reveals
 * and wires the panel only when DebugTracer reports developer mode as enabled, and being static it
 * can be applied to any root view holding the same panel ids. Each click handler is a static
 * method that fetches its singletons (DebugTracer, MainActivity, MallcommApplication) at click
 * time instead of keeping references.
 */
package com.fenvaza.mallcomm.LoginActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.AlertDialogs;
import com.fenvaza.mallcomm.Helpers.DebugTracer;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;

public class DevModeFragment extends Fragment {

    public DevModeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dev_mode_fragment, container, false);
        setupDevModePanel(rootView);
        return rootView;
    }

    /**
     * Shows the developer mode panel inside rootView and wires up its buttons
     * when developer mode is enabled, otherwise hides the panel.
     */
    public static void setupDevModePanel(View rootView)
    {
        // A null root returns quietly, so a caller can pass a view that has not been inflated.
        if(rootView == null) return;

        DebugTracer devModeManager = DebugTracer.getInstance();

        LinearLayout devPanel = (LinearLayout) rootView.findViewById(R.id.devModePart);
        // Visibility is decided once, at setup, and listeners are attached only in the enabled
        // branch, so a hidden panel has no wired buttons.
        if(devModeManager.isEnabled())
        {
            devPanel.setVisibility(View.VISIBLE);

            Button launchButton = rootView.findViewById(R.id.button_launch);
            launchButton.setOnClickListener(v -> DevModeFragment.openDevMode(v));

            Button apiLogButton = rootView.findViewById(R.id.button_api_log);
            apiLogButton.setOnClickListener(v -> DevModeFragment.showApiLog(v));

            Button pushTokenButton = rootView.findViewById(R.id.dev_mode_push_token);
            // The push token handler also gets rootView so its dialog is built on the view's
            // context instead of the application context.
            pushTokenButton.setOnClickListener(v -> DevModeFragment.showPushToken(rootView, v));

            Button pushNotificationLogButton = rootView.findViewById(R.id.button_push_log);
            pushNotificationLogButton.setOnClickListener(v -> DevModeFragment.showPushLog(v));

            Button scheduledNotificationTestButton = rootView.findViewById(R.id.button_schedule_notification_log);
            scheduledNotificationTestButton.setOnClickListener(v -> DevModeFragment.showScheduleNotificationLog(v));

            Button disableButton = rootView.findViewById(R.id.button_disable);
            disableButton.setOnClickListener(v -> DevModeFragment.disableDevMode(v));
        }
        else {
            devPanel.setVisibility(View.GONE);
        }
    }

    private static void showApiLog(View v) {
        DebugTracer devModeManager = DebugTracer.getInstance();
        // The log viewers are hosted by the MainActivity instance, not by the clicked view's
        // context.
        devModeManager.showApiLog(MainActivity.getInstance());
    }

    private static void showPushLog(View v) {
        DebugTracer devModeManager = DebugTracer.getInstance();
        devModeManager.showPushLog(MainActivity.getInstance());
    }

    private static void showPushToken(View rootView, View v) {
        // Reads the value saved under "token" in the private "UserPrefs" preferences; when none is
        // saved the dialog shows an empty message.
        SharedPreferences prefs = MallcommApplication.getInstance().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
        String token = prefs.getString("token", "");

        AlertDialog.Builder pushTokenDialog = AlertDialogs.createTextDialogBuilder(rootView.getContext(), rootView.getContext().getString(R.string.dev_mode_push_token), token, true);
        pushTokenDialog.setPositiveButton("OK", (dialog, which) -> DevModeFragment.dismissDialog(dialog, which));

        AlertDialog pushTokenDialogInstance = pushTokenDialog.create();
        pushTokenDialogInstance.show();

        // The message view is looked up after show(), once the dialog has built its views. The
        // instanceof test also skips a null result, and selectable text lets the token be copied.
        View tv = pushTokenDialogInstance.findViewById(android.R.id.message);
        if (tv instanceof TextView) {
            ((TextView) tv).setTextIsSelectable(true);
        }
    }

    private static void openDevMode(View v) {
        // Launch DevMode
        Context context = MallcommApplication.getInstance();
        // The activity is started from the application context, which belongs to no activity task,
        // so FLAG_ACTIVITY_NEW_TASK is needed for startActivity to succeed.
        Intent devModeIntent = new Intent(context, DevModeActivity.class);
        devModeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(devModeIntent);
    }

    private static void dismissDialog(final DialogInterface dialog, final int id) {
        // cancel() also notifies any cancel listener before the dialog closes.
        dialog.cancel();
        dialog.dismiss();
    }

    private static void disableDevMode(View v) {
        DebugTracer devModeManager = DebugTracer.getInstance();
        devModeManager.disableDeveloperMode();
    }

    private static void showScheduleNotificationLog(View v) {
        DebugTracer devModeManager = DebugTracer.getInstance();
        // The scheduled-notification button opens DebugTracer's notification log.
        devModeManager.showNotificationLog(MainActivity.getInstance());
    }
}
