/*
 * Registration step where the user chooses an account channel. In onCreate, one checkbox is
 * inflated for each visible option of the store group held in PreloginState. Ticking a box writes
 * that option's channel into PreloginState as the account type. createFields returns no fields, so
 * the checkboxes are tracked only in channelFields. Continue first demands that channelFields
 * report a selection, which otherwise brings up an information dialog. It then checks field
 * validity and finally calls RegistrationFlow.navigate with the collected fields.
 */
package com.fenvaza.mallcomm.prelogin.registration;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.AlertDialogs;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.FieldFormatter;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.prelogin.fields.FieldView;
import com.fenvaza.mallcomm.prelogin.fields.PreloginField;

import app.prelogin.PreloginActivity;
import app.prelogin.PreloginState;
import app.prelogin.RegistrationFlow;

import channels.ChannelOption;
import channels.ChannelSource;

import formfields.CheckboxField;
import formfields.ChannelFieldList;

import java.util.Collections;
import java.util.List;

public class RegistrationChannelTypeActivity extends PreloginActivity {

    /**
     * Filled in onCreate with one checkbox per visible option. getSelected on it decides whether
     * continue may proceed.
     */
    private final ChannelFieldList channelFields = new ChannelFieldList();

    public static void start(Context context) {
        Intent intent = new Intent(context, RegistrationChannelTypeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return MallcommApplication.getBooleanRes(R.bool.standard_prelogin_register_channels) ?
                R.layout.standard_prelogin_register_channels :
                R.layout.prelogin_register_channels;
    }

    @Override
    protected List<PreloginField> createFields() {
        // The checkboxes are not prelogin fields, so the base class receives an empty list.
        return Collections.emptyList();
    }

    @Override
    public void onContinue() {
        List<PreloginField> fields = createFields();
        // first field that fails validation, if any
        PreloginField first = null;
        // With the empty list from createFields, this loop never finds a failing field.
        for (PreloginField field : fields) {
            if (!field.isValid()) {
                first = field;
                break;
            }
        }
        // The missing-selection check comes before field validation, so the dialog wins even if a
        // field were invalid.
        if (channelFields.getSelected() == null) {
            // The dialog's single button cancels and dismisses it, leaving the user on this
            // screen.
            AlertDialogs.showSingleButtonDialog(this, R.string.information,
                    R.string.please_select_option, true, R.string.ok,
                    (dialog2, which) -> cancelDialog(dialog2, which)).show();
        } else if (first != null) {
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

        // Tablet layouts get black text for the terms and privacy labels.
        if (DeviceUtils.isTablet()) {
            TextView tcLabel = findViewById(R.id.prelogin_terms_and_conditions);
            tcLabel.setTextColor(Color.BLACK);

            TextView ppLabel = findViewById(R.id.prelogin_privacy_policy);
            ppLabel.setTextColor(Color.BLACK);
        }

        ChannelSource storeGroup = PreloginState.getInstance().getStoreGroup();
        LinearLayout fieldContainer = findViewById(R.id.field_container);

        // Without a store group or a field container, no checkboxes are added at all.
        if (storeGroup != null && fieldContainer != null) {
            LayoutInflater layoutInflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int gap = MallcommApplication
                    .getDimensionPixelOffsetRes(R.dimen.register_field_checkbox_spacing);

            for (final ChannelOption option : storeGroup.getOptions()) {
                // Hidden options get no checkbox and cannot be selected.
                if (!option.isVisible()) {
                    continue;
                }
                View fieldView = layoutInflater
                        .inflate(R.layout.prelogin_field_checkbox, fieldContainer, false);
                FieldView fieldLayout = fieldView.findViewById(R.id.prelogin_field);
                CheckboxField checkboxField = new CheckboxField(
                        option.getLabel(), option.isChecked(), FieldFormatter::format);
                // Not required, so each individual checkbox passes validation whether ticked or
                // not.
                checkboxField.setRequired(false);
                // The observer runs on each value change. Only a true value updates the account
                // type, so unticking a box leaves the earlier channel in place.
                checkboxField.valueLiveData()
                        .observe(state -> onChannelChecked(option, state));
                fieldLayout.setField(checkboxField);
                channelFields.add(checkboxField);
                fieldContainer.addView(fieldView);
                // A zero-width spacer with the configured height follows every checkbox, including
                // the last one.
                fieldContainer.addView(new Space(this),
                        new LinearLayout.LayoutParams(0, gap));
            }
        }
    }

    /**
     * Cancel fires any cancel listener, and dismiss then makes sure the dialog is closed.
     */
    private static void cancelDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        dialogInterface.dismiss();
    }

    private static void onChannelChecked(ChannelOption option, Boolean state) {
        // Checks for null before unboxing, so a null value is treated as unticked.
        if (state != null && state) {
            PreloginState.getInstance().setAccountType(option.getChannel());
        }
    }
}
