/*
 * Registration step for choosing a registration group. The single field is built lazily by
 * PreloginState. On continue it is validated and, if valid, the collected fields go to
 * RegistrationFlow.navigate. If no group field can be built, continue moves straight on.
 */
package com.fenvaza.mallcomm.prelogin.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.prelogin.fields.PreloginField;

import app.prelogin.PreloginActivity;
import app.prelogin.PreloginState;
import app.prelogin.RegistrationFlow;

import java.util.Collections;
import java.util.List;

public class RegistrationGroupsActivity extends PreloginActivity {

    /**
     * Null until the first createFields call. If the builder returns null, it is retried on every
     * later call.
     */
    PreloginField preloginField = null;

    public static void start(Context context) {
        Intent intent = new Intent(context, RegistrationGroupsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected List<PreloginField> createFields() {
        if (preloginField == null) {
            preloginField = PreloginState.getInstance().buildRegistrationGroupField();
        }

        // An empty list, not null, so onContinue's loop finds nothing invalid and navigates
        // directly.
        return preloginField != null ? Collections.singletonList(preloginField) : Collections.emptyList();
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
    }

    @Override
    protected int getLayoutId() {
        // The only step here with a fixed layout and no boolean resource switch.
        return R.layout.prelogin_register_groups;
    }
}
