/*
 * Registration step for the optional details fields. The field list is built once from
 * PreloginFields.details and cached. In onCreate, each of the base class's prelogin fields is
 * inflated into a data-binding layout chosen by its type and added to the field container.
 * Continue validates the fields and prompts for the first invalid one, otherwise it navigates on.
 * Skip clears every field and navigates on without validating.
 */
package com.fenvaza.mallcomm.prelogin.registration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.prelogin.fields.PreloginField;
import com.fenvaza.mallcomm.prelogin.fields.PreloginFields;

import app.prelogin.PreloginActivity;
import app.prelogin.PreloginState;
import app.prelogin.RegistrationFlow;

import java.util.List;

import databinding.PreloginFieldCheckboxBinding;
import databinding.PreloginFieldPasswordWrapperBinding;
import databinding.PreloginFieldPhoneBinding;
import databinding.PreloginFieldSelectionWrapperBinding;
import databinding.PreloginFieldWrapperBinding;

public class RegistrationDetailsActivity extends PreloginActivity {

    /**
     * Null until the first createFields call, then reused so every caller sees the same field
     * objects.
     */
    private List<PreloginField> fields = null;

    public static void start(Context context) {
        Intent intent = new Intent(context, RegistrationDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return MallcommApplication.getBooleanRes(R.bool.standard_prelogin_register_details) ?
                R.layout.standard_prelogin_register_details :
                R.layout.prelogin_register_details;
    }

    @Override
    protected List<PreloginField> createFields() {
        if (fields == null) {
            fields = PreloginFields.details();
        }

        return fields;
    }

    @Override
    public void onContinue() {
        List<PreloginField> fields = createFields();
        // first field that fails validation, if any
        PreloginField first = null;
        // Stops at the first invalid field, so only that field is prompted for. For example, if
        // the second of four fields fails, the third and fourth are not checked.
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
    public void onSkip() {
        // Clearing first means the values passed on are the cleared ones, not whatever the user
        // typed before skipping.
        for (PreloginField field : createFields()) {
            field.clear();
        }

        RegistrationFlow.navigate(this, collectFields());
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

        LinearLayout fieldContainer = findViewById(R.id.field_container);

        if (fieldContainer != null) {
            LayoutInflater layoutInflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int gap = MallcommApplication
                    .getDimensionPixelOffsetRes(R.dimen.register_field_spacing);

            int i = 1;
            // i counts fields from 1 so the loop can tell when it is on the last one.
            for (final PreloginField field : getPreloginFields()) {
                ViewDataBinding binding;

                // Selection, Checkbox, Password and Phone fields each have their own layout; every
                // other type uses the generic wrapper.
                switch (field.getType()) {
                    case Selection:
                        binding = PreloginFieldSelectionWrapperBinding.inflate(layoutInflater);
                        break;
                    case Checkbox:
                        binding = PreloginFieldCheckboxBinding.inflate(layoutInflater);
                        break;
                    case Password:
                        binding = PreloginFieldPasswordWrapperBinding.inflate(layoutInflater);
                        break;
                    case Phone:
                        binding = PreloginFieldPhoneBinding.inflate(layoutInflater);
                        break;
                    default:
                        binding = PreloginFieldWrapperBinding.inflate(layoutInflater);
                        break;
                }

                // With a lifecycle owner set, LiveData-backed expressions in the layout update
                // while this activity is active.
                binding.setLifecycleOwner(this);
                // data binding variable id for the field
                binding.setVariable(6, field);
                // Applies the binding immediately, so the view shows the field's state before it
                // is added to the container.
                binding.executePendingBindings();
                fieldContainer.addView(binding.getRoot());

                // Spacers go only between fields. With three fields, i is 1 and 2 for the first
                // two, which get a spacer, and 3 for the last, which does not.
                if (i < getPreloginFields().size()) {
                    fieldContainer.addView(new Space(this),
                            new LinearLayout.LayoutParams(0, gap));
                }

                i++;
            }
        }
    }
}
