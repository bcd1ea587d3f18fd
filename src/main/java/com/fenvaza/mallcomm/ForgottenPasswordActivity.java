/*
 * Runs a single request cycle. onCreate fills in the field and wires the button; sendReset checks
 * the entry and queues the request; its callback ends in a dialog that leaves the screen when
 * dismissed. Both the toolbar home button and back go through onBackPressed.
 */
package com.fenvaza.mallcomm;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ActionBarHelper;
import com.fenvaza.mallcomm.Helpers.AlertDialogs;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.ProfilePreferences;
import com.fenvaza.mallcomm.prelogin.splash.SplashActivity;


import app.api.ApiEndpoints;
import app.resources2.BaseActivity;

/**
 * The older forgotten-password screen: the person enters an e-mail and the server sends a reset
 * message. The same information is shown whatever the server answers, so no address is revealed.
 */
public class ForgottenPasswordActivity extends BaseActivity {
    private EditText emailField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotten_password);
        ActionBarHelper.setupToolbarDefault(this, true);

        emailField = findViewById(R.id.fp_email);
        // The stored address is offered only when the person chose to be remembered at login.
        if (ProfilePreferences.getInstance().isRememberLogin()) {
            emailField.setText(ProfilePreferences.getInstance().getEmail());
        }
        findViewById(R.id.fp_send_button).setOnClickListener(v -> sendReset());
    }

    private void sendReset() {
        ApiHelper.hideKeyboard(this);
        // Trimmed first, so an entry of only spaces counts as empty and is refused without a
        // request.
        String email = emailField.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.error_field_required));
            return;
        }
        showDefaultProgressDialog();
        // The response is not read; the progress dialog closes before the message opens.
        ApiEndpoints.ProfileEndpoints.resetPassword(email).enqueue(response -> {
            dismissProgressDialog();
            Dialog dialog = AlertDialogs.showMessageDialog(this, R.string.information, R.string.fp_alert_info, false, true, false);
            // Without a dialog the screen stays open; with one, dismissing it leaves through
            // onBackPressed.
            if (dialog != null) {
                dialog.setOnDismissListener(d -> onBackPressed());
                dialog.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button takes the same exit as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The login screens were cleared when this screen opened, so back opens the prelogin start.
     */
    @Override
    public void onBackPressed() {
        SplashActivity.openPrelogin(this);
        finish();
    }
}
