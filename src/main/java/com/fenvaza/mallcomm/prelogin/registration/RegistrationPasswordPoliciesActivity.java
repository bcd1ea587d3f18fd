/*
 * Final registration step, covering password entry and policy checkboxes. getLayoutId builds the
 * field list as a side effect. It adds the password and confirm fields when
 * PreloginState.isFormValid is true, the marketing opt-in when PreloginState asks for it, and the
 * password-policy checkbox when policy text exists. The same flag also picks the layout.
 * createFields and onCreate read the list getLayoutId filled, so getLayoutId must run before them;
 * until then the list is empty. When both password fields are present, onCreate attaches a
 * PasswordPolicyView to them.
 */
package com.fenvaza.mallcomm.prelogin.registration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.prelogin.fields.PreloginField;
import com.fenvaza.mallcomm.prelogin.fields.PreloginFields;

import app.prelogin.PreloginActivity;
import app.prelogin.PreloginState;
import app.prelogin.RegistrationFlow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import formfields.CheckboxField;

import passwordpolicy.PasswordPolicyView;

public class RegistrationPasswordPoliciesActivity extends PreloginActivity {

    /**
     * Holds an empty immutable list until getLayoutId replaces it with a new mutable list.
     */
    List<PreloginField> fields = Collections.emptyList();
    /**
     * The four fields are created once per instance, so the list, validation and
     * PasswordPolicyView all share the same objects.
     */
    PreloginField passwordField = PreloginFields.password();
    PreloginField confirmField = PreloginFields.confirmPassword();
    CheckboxField policyField = PreloginFields.policy();
    CheckboxField passwordPolicyField = PreloginFields.passwordPolicy();

    PasswordPolicyView passwordPolicyView;

    public static void start(Context context) {
        Intent intent = new Intent(context, RegistrationPasswordPoliciesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Rebuilt on each call from the current PreloginState, so a repeated call does not add the
        // same field twice.
        fields = new ArrayList<>();
        boolean isEdit = PreloginState.getInstance().isFormValid();

        if (isEdit) {
            fields.add(passwordField);
            fields.add(confirmField);
        }

        if (PreloginState.getInstance().showMarketingOptIn()) {
            fields.add(policyField);
        }

        if (PreloginState.getInstance().hasPolicyText()) {
            fields.add(passwordPolicyField);
        }

        // The layout follows the same flag: the password variant only when the password fields
        // were added, otherwise the policies-only variant.
        if (isEdit) {
            return MallcommApplication.getBooleanRes(R.bool.standard_prelogin_register_password_policies)
                    ? R.layout.standard_prelogin_register_password_policies
                    : R.layout.prelogin_register_password_policies;
        } else {
            return MallcommApplication.getBooleanRes(R.bool.standard_prelogin_register_policies)
                    ? R.layout.standard_prelogin_register_policies
                    : R.layout.prelogin_register_policies;
        }
    }

    @Override
    protected List<PreloginField> createFields() {
        return fields;
    }

    @Override
    public void onContinue() {
        List<PreloginField> fields = createFields();
        // first field that fails validation, if any
        PreloginField first = null;
        for (PreloginField field : fields) {
            if (!field.isValid()) {
                first = field;
                break;
            }
        }

        if (first != null) {
            first.promptFor(this);
        } else {
            RegistrationFlow.navigate(this, collectFields());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        boolean isLoggedIn = PreloginState.getInstance().isLoggedIn();
        setupActionBar(
                MallcommApplication.getStringRes(isLoggedIn
                        ? R.string.prelogin_action_bar_title_register_for_another_account
                        : R.string.prelogin_action_bar_title_registration));

        if (DeviceUtils.isTablet()) {
            TextView tcLabel = findViewById(R.id.prelogin_terms_and_conditions);
            tcLabel.setTextColor(Color.BLACK);
            TextView ppLabel = findViewById(R.id.prelogin_privacy_policy);
            ppLabel.setTextColor(Color.BLACK);
        }

        // True only when getLayoutId added both password fields, which happens when its isEdit
        // flag is set.
        if (fields.contains(passwordField) && fields.contains(confirmField)) {
            // Receives the password and confirm fields that the user types into.
            passwordPolicyView = new PasswordPolicyView(this, passwordField, confirmField);

            if (DeviceUtils.isTablet()) {
                TextView continueButton = findViewById(R.id.prelogin_continue);
                // On tablets this is the last step, so the continue button is relabelled as finish
                // and set in bold.
                continueButton.setText(R.string.prelogin_button_finish);

                continueButton.setTypeface(
                        DeviceUtils.loadTypeface(this, getString(R.string.font_normal)),
                        Typeface.BOLD);
            }
        }
    }
}
