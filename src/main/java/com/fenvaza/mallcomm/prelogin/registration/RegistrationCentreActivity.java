/*
 * Registration step that asks the user to pick a centre. The single field is built lazily by the
 * shared PreloginState singleton. On continue the field is validated and, if valid, the collected
 * values are handed to RegistrationFlow.loadDetails. If the state cannot build a field, the screen
 * has no fields and continue does nothing.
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

public class RegistrationCentreActivity extends PreloginActivity {

    /**
     * Stays null until the first createFields call. If the builder returns null, it is rebuilt on
     * every later call.
     */
    PreloginField preloginField = null;

    public static void start(Context context) {
        Intent intent = new Intent(context, RegistrationCentreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected List<PreloginField> createFields() {
        if (preloginField == null) {
            preloginField = PreloginState.getInstance().buildCentreField();
        }

        // Returns null instead of an empty list when no centre field exists. onContinue relies on
        // that null to stop.
        return preloginField != null ? Collections.singletonList(preloginField) : null;
    }

    @Override
    public void onContinue() {
        // first field that fails validation, if any
        PreloginField first = null;
        List<PreloginField> fields = createFields();
        if (fields == null) {
            // Without a centre field there is nothing to submit, so continue is ignored.
            return;
        }
        for (PreloginField field : fields) {
            if (!field.isValid()) {
                first = field;
                break;
            }
        }

        if (first != null) {
            first.promptFor(this);
        } else {
            // Unlike the other registration steps, a valid centre goes to loadDetails rather than
            // navigate.
            RegistrationFlow.loadDetails(this, collectFields());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // An already logged-in user is registering an extra account, so the title says so.
        boolean isLoggedIn = PreloginState.getInstance().isLoggedIn();
        setupActionBar(
                MallcommApplication.getStringRes(isLoggedIn
                        ? R.string.prelogin_action_bar_title_register_for_another_account
                        : R.string.prelogin_action_bar_title_registration));
    }

    @Override
    protected int getLayoutId() {
        return MallcommApplication.getBooleanRes(R.bool.standard_prelogin_register_centre) ?
                R.layout.standard_prelogin_register_centre :
                R.layout.prelogin_register_centre;
    }
}
