/*
 * Registration step for profile details. A guest is asked for name, surname, email and phone, plus
 * a local field when PreloginState can build one. A non-guest sees only the local field, if any,
 * and the bottom text block is cleared. On continue the first invalid field is prompted for;
 * otherwise the collected fields go to RegistrationFlow.navigate.
 */
package com.fenvaza.mallcomm.prelogin.registration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RegistrationProfileActivity extends PreloginActivity {

    /**
     * Created once per instance, so repeated createFields calls return the same objects and keep
     * typed values.
     */
    PreloginField nameField = PreloginFields.name();
    PreloginField surnameField = PreloginFields.surname();
    PreloginField emailField = PreloginFields.email();
    PreloginField phoneField = PreloginFields.phone();
    /**
     * Built lazily by PreloginState. It stays null if the state cannot build one, and is retried
     * on every call.
     */
    PreloginField localField = null;

    public static void start(Context context) {
        Intent intent = new Intent(context, RegistrationProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected List<PreloginField> createFields() {
        if (localField == null) {
            localField = PreloginState.getInstance().buildLocalField();
        }

        // For a guest, the list holds five fields with a local field and four without, always in
        // this order.
        if (PreloginState.getInstance().isGuest()) {
            return localField != null
                    ? Arrays.asList(nameField, surnameField, emailField, phoneField, localField)
                    : Arrays.asList(nameField, surnameField, emailField, phoneField);

        } else {
            // Runs on every createFields call, including from onContinue. The null check covers a
            // layout without the text block.
            TextView bottomText = findViewById(R.id.prelogin_register_bottom_text_block);
            if (bottomText != null)
                bottomText.setText(null);
            // A non-guest without a local field has no fields, so continue navigates directly.
            return localField != null ? Collections.singletonList(localField) : Collections.emptyList();
        }
    }

    @Override
    public void onContinue() {
        // first field that fails validation, if any
        PreloginField first = null;
        for (PreloginField field : createFields()) {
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
    }

    @Override
    protected int getLayoutId() {
        // A boolean resource picks the standard or custom profile layout.
        return MallcommApplication.getBooleanRes(R.bool.standard_prelogin_register_profile) ?
                R.layout.standard_prelogin_register_profile :
                R.layout.prelogin_register_profile;
    }
}
