/*
 * Collects email and password, authenticates them, and then either runs the account login task or
 * hands the result to the registration flow. onContinue copies the fields into the shared
 * PreloginState before attemptLogin reads them back, so the request uses the stored values rather
 * than the views. A stored password is shown as a masked placeholder, and the first time the
 * password field gains focus the placeholder is cleared so a new one can be typed. The loginTask
 * field blocks a second login while one is running, and is cleared when the task reports it has
 * finished.
 */
package com.fenvaza.mallcomm.prelogin.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.AlertDialogs;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.ProfilePreferences;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.prelogin.fields.PreloginField;
import com.fenvaza.mallcomm.prelogin.fields.PreloginFields;
import com.fenvaza.mallcomm.prelogin.password.PasswordResetActivity;

import java.util.Arrays;
import java.util.List;

import app.api.ApiEndpoints;
import app.model.response.AccountsResponse;
import app.prelogin.PreloginActivity;
import app.prelogin.PreloginState;
import app.prelogin.RegistrationFlow;

import forms.FieldValue;

import api.ApiResponse;

public class LoginActivity extends PreloginActivity {
    PreloginField emailField = PreloginFields.email();
    PreloginField passwordField = PreloginFields.password();
    /**
     * True while the password field shows the stored-password mask rather than text the user
     * typed.
     */
    boolean passwordPlaceholder = true;
    private com.fenvaza.mallcomm.LoginActivity.LoginTask loginTask;

    @Override
    protected List<PreloginField> createFields() {
        return Arrays.asList(emailField, passwordField);
    }

    private void attemptLogin() {
        ApiHelper.hideKeyboard(this);

        // While a login task is running, new attempts return at once; the keyboard is still
        // hidden.
        if (loginTask != null) {
            return;
        }

        PreloginField nextField = null;

        PreloginState preloginState = PreloginState.getInstance();
        if (!preloginState.hasField(emailField)) {
            nextField = emailField;
        }
        // The password check runs second, so when both values are missing the password error is
        // the one shown. For example, an empty email and an empty password produce only the
        // password field's error.
        if (!preloginState.hasField(passwordField)) {
            nextField = passwordField;
        }

        if (nextField != null) {
            nextField.showValidationError(this);
            return;
        }

        showDefaultProgressDialog();
        ApiEndpoints.ProfileEndpoints
            .authenticate(
                preloginState.getFieldText(emailField),
                preloginState.getFieldText(passwordField)
            )
            .enqueue((response) -> onAuthenticated(preloginState, response));
    }

    private void onLoginTaskFinished() {
        loginTask = null;
        dismissProgressDialog();
    }

    private void onAuthenticated(PreloginState preloginState, ApiResponse response) {
        if (!response.isSuccess() || response.getData() == null) {
            if (response.isNetworkError()) {
                AlertDialogs.showNoInternetRetryDialog(this, this::onRetry);
            } else {
                response.showError(this);
            }
            // Closes the dialog in both error branches. A retry from the no-internet dialog goes
            // back through attemptLogin, and loginTask is still null on this path.
            dismissProgressDialog();
            return;
        }

        AccountsResponse authentication = (AccountsResponse) response.getData();

        // When there are accounts, the progress dialog stays open until the task calls
        // onLoginTaskFinished.
        if (authentication.hasAccounts()) {
            loginTask =  new com.fenvaza.mallcomm.LoginActivity.LoginTask(
                preloginState.getFieldText(emailField),
                preloginState.getFieldText(passwordField),
                this,
                this::onLoginTaskFinished
            );
            loginTask.execute((Void)null);

        } else {
            authentication.centre.deviceToken = preloginState.getFieldText(passwordField);
            RegistrationFlow.onResult(this, authentication);
            dismissProgressDialog();
        }
    }

    private void onPasswordFocusChanged(View view, boolean hasFocus) {
        // Runs once: after clearing, passwordPlaceholder is false, so later focus changes leave
        // the field and the stored password alone.
        if (hasFocus && passwordPlaceholder) {
            PreloginState.getInstance().setField(passwordField, FieldValue.empty());
            passwordField.text().setValue("");

            ProfilePreferences.getInstance().setPassword(null);
            passwordPlaceholder = false;
        }
    }

    private void onRegisterClicked(View view) {
        // finish runs before registration continues, so this login screen is removed rather than
        // left behind the next one.
        finish();
        PreloginState.getInstance().applyField(emailField);
        RegistrationFlow.continueRegistration(this);
    }

    private void onForgotPasswordClicked(View view) {
        PreloginState.getInstance().applyField(emailField);
        PasswordResetActivity.start(this);
    }

    private static void onRememberChanged(CompoundButton compoundButton, boolean b) {
        // Turning the switch off also sets the remember-login preference to false at once. Turning
        // it on only updates PreloginState until onContinue writes the preference.
        PreloginState.getInstance().setRememberCredentials(b);
        if (!b) {
            ProfilePreferences.getInstance().setRememberLogin(false);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onContinue() {
        PreloginState preloginState = PreloginState.getInstance();
        // While the placeholder is shown, the password already in PreloginState is kept, and the
        // masked text is never stored as the password.
        if (!passwordPlaceholder) {
            preloginState.setField(passwordField, passwordField.getValue());
        }
        preloginState.applyField(emailField);

        ProfilePreferences profilePreferences = ProfilePreferences.getInstance();
        profilePreferences.setRememberLogin(preloginState.shouldRememberCredentials());

        attemptLogin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreloginState preloginState = PreloginState.getInstance();
        // The mask, and the focus listener that clears it, are set up only when PreloginState
        // already holds a password.
        passwordPlaceholder = preloginState.hasField(passwordField);
        if (passwordPlaceholder) {
            passwordField.text().setValue("**************");
            passwordField.focusListener().setValue(this::onPasswordFocusChanged);
        }

        setupActionBar(null);

        SwitchCompat rememberMyDetails = (SwitchCompat) findViewById(R.id.switch_remember_my_details);
        rememberMyDetails.setChecked(PreloginState.getInstance().shouldRememberCredentials());
        rememberMyDetails.setOnCheckedChangeListener(LoginActivity::onRememberChanged);
        // The surrounding button toggles the switch, which fires onRememberChanged just like a
        // direct tap.
        findViewById(R.id.button_remember_my_details).setOnClickListener(v -> onRememberButtonClicked(rememberMyDetails, v));

        findViewById(R.id.prelogin_register).setOnClickListener(this::onRegisterClicked);
        findViewById(R.id.prelogin_forgotten_password).setOnClickListener(this::onForgotPasswordClicked);
    }

    private void onRetry(DialogInterface dialogInterface, int i) {
        attemptLogin();
    }

    private static void onRememberButtonClicked(SwitchCompat rememberMyDetails, View view) {
        rememberMyDetails.toggle();
    }

    @Override
    protected int getLayoutId() {
        // A resource flag picks between the standard and the default login layout.
        if (MallcommApplication.getBooleanRes(R.bool.standard_prelogin_login)) {
            return R.layout.standard_prelogin_login;
        }

        return R.layout.prelogin_login_activity;
    }
}
