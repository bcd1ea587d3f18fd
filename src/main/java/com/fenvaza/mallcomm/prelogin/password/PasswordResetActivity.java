/*
 * Runs the forgotten-password screen: a single field is shown, and on continue it is either sent
 * as a reset request or the user is warned and prompted again. The layout comes from a boolean
 * resource, so one screen class serves both the standard and the custom layout. The request runs
 * asynchronously behind a progress dialog. Its callback dismisses that dialog and shows an
 * information message.
 */
package com.fenvaza.mallcomm.prelogin.password;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.AlertDialogs;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.prelogin.fields.PreloginField;
import com.fenvaza.mallcomm.prelogin.fields.PreloginFields;

import app.api.ApiEndpoints;
import app.prelogin.PreloginActivity;

import java.util.Collections;
import java.util.List;

import api.ApiResponse;

public class PasswordResetActivity extends PreloginActivity {

    /**
     * Created once per activity instance, so createFields and onContinue validate and read the
     * same field object.
     */
    PreloginField preloginField = PreloginFields.forgottenPassword();

    public static void start(Context context) {
        Intent intent = new Intent(context, PasswordResetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return MallcommApplication.getBooleanRes(R.bool.standard_prelogin_forgotten_password) ?
                R.layout.standard_prelogin_forgotten_password :
                R.layout.prelogin_forgotten_password_activity;
    }

    @Override
    protected List<PreloginField> createFields() {
        return Collections.singletonList(preloginField);
    }

    @Override
    public void onContinue() {
        if (preloginField.isValid()) {
            showDefaultProgressDialog();
            // The callback runs when the request completes and closes the progress dialog that was
            // opened just above.
            ApiEndpoints.ProfileEndpoints.resetPassword(preloginField.getValue().value)
                    .enqueue(this::showResultDialog);
        } else {
            Dialog dialog = AlertDialogs.showMessageDialog(this,
                    R.string.warning,
                    R.string.fp_alert_warning,
                    false,
                    true,
                    false);
            // showMessageDialog can return null, so show is only called on a real dialog.
            if (dialog != null) {
                dialog.show();
            }
            preloginField.promptFor(this);
        }
    }

    /**
     * The response is not inspected, so the same information message appears whatever the server
     * returned.
     */
    private void showResultDialog(ApiResponse response) {
        this.dismissProgressDialog();
        Dialog dialog = AlertDialogs.showMessageDialog(this, R.string.information,
                R.string.fp_alert_info,
                false, true, true);

        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A null title is passed, unlike the registration screens, which set a localized title.
        setupActionBar(null);
    }
}
