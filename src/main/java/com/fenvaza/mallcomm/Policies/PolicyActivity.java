/*
 * Hosts the policy screen and builds its intents through static helpers for each way it is opened.
 * They cover viewing by type, viewing supplied text, opening for a result with account ids, and
 * opening for acceptance. Policy text is not placed in the intent: it goes into the shared
 * Policy.pendingTexts map under the policy id, and only the id travels with the intent. The
 * acceptance launches set setPolicyAccepted to true and may pass a back-press mode by name.
 * onCreate turns that name back into the enum, and onBackPressed uses it to ignore back, to log
 * out, or to behave normally.
 */
package com.fenvaza.mallcomm.Policies;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.LogoutActivity;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;

import app.resources2.BaseActivity;
import payload.ParcelablePayload;

public class PolicyActivity extends BaseActivity {

    /**
     * Null unless the intent carried "OnBackPress"; null gives the default back behaviour.
     */
    BackPressMode backPressMode;
    public enum BackPressMode {
        Default,
        Disable,
        Logout
    }

    public static void startPolicy(Context context, Policy.PolicyType policyType) {
        Intent intent = new Intent(context, PolicyActivity.class);
        intent.putExtra("policyType", policyType);
        intent.putExtra("setPolicyAccepted", false);
        context.startActivity(intent);
    }

    public static void startPolicyWithText(Context context, Policy policy) {
        Intent intent = new Intent(context, PolicyActivity.class);
        intent.putExtra("policyType", policy.getType());
        intent.putExtra("policyId", policy.getId());
        intent.putExtra("setPolicyAccepted", false);

        // Synchronized because pendingTexts is shared static state. Putting a text for an id that
        // is already present replaces it.
        synchronized(Policy.pendingTexts) {
            Policy.pendingTexts.put(policy.getId(), policy.getText());
        }

        context.startActivity(intent);
    }

    /**
     * Shows an explanatory dialog before the acceptance screen when the type has acceptance text.
     * Otherwise it goes straight to acceptance.
     */
    public static void showPolicyDialog(final MainActivity activity, final int requestCode, final Policy.PolicyType type) {

        PolicyActivity.BackPressMode mode;
        // An already accepted policy opens with back disabled; an unaccepted one keeps the default
        // back behaviour.
        boolean accepted = Policy.isAccepted(type);
        if (accepted) {
            mode = PolicyActivity.BackPressMode.Disable;
        } else {
            mode = PolicyActivity.BackPressMode.Default;
        }
        String text = Policy.getAcceptanceText(type);
        if (text.length() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle((DeviceUtils.useGenericLabels() ? MallcommApplication.getStringRes(R.string.alert_title_info) : type.getTitle()));
            builder.setMessage(text);
            builder.setCancelable(false);
            final BackPressMode finalMode = mode;
            builder.setPositiveButton(R.string.action_view, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PolicyActivity.launchAcceptance(activity, type, finalMode, requestCode);
                }
            });
            // The "not now" choice exists only for policies not yet accepted, and it continues by
            // asking MainActivity to request permissions.
            if (!accepted) {
                builder.setNeutralButton(R.string.action_not_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.requestPermissions();
                    }
                });
            }
            // mark as rejected
            Policy.markRejected(type);
            // The type has already been marked rejected at this point, whichever button the user
            // then picks.
            builder.show();

        } else {
            // show acceptance right away
            launchAcceptance(activity, type, mode, requestCode);
        }
    }

    /**
     * Used when a caller needs a result: the snackbar text, account ids and policy id travel in
     * the intent, and the text goes through pendingTexts.
     */
    static public void startPolicyForResult(Activity activity, ParcelablePayload profileAccountIds, Policy policy, String snackbarText, int requestCode) {
        Intent intent = new Intent(activity, PolicyActivity.class);
        intent.putExtra("snackbarText", snackbarText);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("policyType", policy.getType());
        intent.putExtra("policyId", policy.getId());
        intent.putExtra("setPolicyAccepted", false);
        intent.putExtra("profileAccountIds", profileAccountIds);

        synchronized(Policy.pendingTexts) {
            Policy.pendingTexts.put(policy.getId(), policy.getText());
        }

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A null mode omits "OnBackPress", leaving default back handling. The mode is sent as its enum
     * name for onCreate to parse.
     */
    public static void launchAcceptance(Activity activity, Policy.PolicyType type, BackPressMode backPressMode, int requestCode) {
        Intent intent = new Intent(activity, PolicyActivity.class);
        intent.putExtra("snackbarText", MallcommApplication.getStringRes(R.string.terms_happy_to_continue));
        intent.putExtra("policyType", type);
        intent.putExtra("setPolicyAccepted", true);
        if (backPressMode != null) {
            intent.putExtra("OnBackPress", backPressMode.toString());
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same intent as launchAcceptance, but started from any Context and without requesting a
     * result.
     */
    public static void launchAcceptanceFrom(Context context, Policy.PolicyType type, BackPressMode backPressMode) {
        Intent intent = new Intent(context, PolicyActivity.class);
        intent.putExtra("snackbarText", MallcommApplication.getStringRes(R.string.terms_happy_to_continue));
        intent.putExtra("policyType", type);
        intent.putExtra("setPolicyAccepted", true);
        if (backPressMode != null) {
            intent.putExtra("OnBackPress", backPressMode.toString());
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.policy_activity);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null) {
                String backPress = data.getString("OnBackPress");
                if (backPress != null && backPress.length() > 0) {
                    // The string must match a constant name exactly, as produced by toString in
                    // the launch helpers, or valueOf throws IllegalArgumentException.
                    backPressMode = BackPressMode.valueOf(backPress);
                }
            }

        }

    }


    @Override
    public void onBackPressed() {
        // Disable swallows the press and Logout logs the user out instead of closing. Default and
        // null fall through to the normal behaviour.
        if (backPressMode != null) {
            switch (backPressMode) {
                case Disable:
                    return;
                case Logout:
                    Logger.log("PolicyActivity", "onBackPress, Logout");
                    LogoutActivity.logout(this);
                    return;
            }
        }
        super.onBackPressed();
    }
}
