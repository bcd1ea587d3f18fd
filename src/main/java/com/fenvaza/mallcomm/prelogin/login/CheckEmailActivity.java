/*
 * Asks for an email address, checks it with the profile endpoint and routes on the answer: a known
 * address opens the login screen and an unknown one continues registration. The single email field
 * is handed to the PreloginActivity base through createFields, and onContinue reads the entered
 * text back through collectFields. When custom styling is off, the information menu is built on a
 * PopupMenu that is never shown, so its actions can appear in the custom action bar. Selecting the
 * information action opens AboutActivity.
 */
package com.fenvaza.mallcomm.prelogin.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.ActionMenu;
import com.fenvaza.mallcomm.Helpers.ActionBarHelper;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.FieldFormatter;
import com.fenvaza.mallcomm.LoginActivity.AboutActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.prelogin.fields.FieldView;
import com.fenvaza.mallcomm.prelogin.fields.PreloginField;
import com.fenvaza.mallcomm.prelogin.fields.PreloginFields;
import com.fenvaza.mallcomm.views.ActionBarView;

import java.util.Collections;
import java.util.List;

import app.model.response.FoundResponse;
import app.prelogin.PreloginActivity;
import app.prelogin.RegistrationFlow;

import api.ApiResponse;

import app.api.ApiEndpoints;

public class CheckEmailActivity extends PreloginActivity {
    /**
     * Created once per activity and returned by createFields, so validation and the text lookup in
     * onContinue act on the same field.
     */
    PreloginField emailField = PreloginFields.email();
    private com.fenvaza.mallcomm.ActionMenu actionMenu;

    @Override
    protected List<PreloginField> createFields() {
        return Collections.singletonList(emailField);
    }

    private void onEmailChecked(ApiResponse response) {
        // Dismissed first so the dialog closes on every outcome, including errors.
        dismissProgressDialog();
        // A failed call or a missing body shows the response's error and keeps the user on this
        // screen.
        if (!response.isSuccess() || response.getData() == null) {
            response.showError(this);
            return;
        }

        FoundResponse found = (FoundResponse) response.getData();
        if (found.found) {
            LoginActivity.start(this);
        } else {
            RegistrationFlow.continueRegistration(this);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CheckEmailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onContinue() {
        // Invalid input shows the shared invalid-input notice and the field's own error, and no
        // request is sent.
        if (emailField.isValid()) {
            showDefaultProgressDialog();

            ApiEndpoints.ProfileEndpoints
                .checkEmail(collectFields().getFieldText(emailField))
                .enqueue((v) -> onEmailChecked(v));

        }  else {
            FieldFormatter.notifyInvalidInput(this);
            emailField.showValidationError(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Custom styling uses the default toolbar, restyles the field font and turns both policy
        // links black, and builds no action bar menu.
        if(DeviceUtils.hasCustomStyling()){
            ActionBarHelper.setupToolbarDefault(this, true);
            FieldView field = (FieldView) findViewById(R.id.prelogin_field);
            Typeface font = DeviceUtils.loadTypeface(this, getString(R.string.font_email_field));
            field.setTypeface(font, Typeface.BOLD);

            TextView terms = (TextView) findViewById(R.id.prelogin_terms_and_conditions);
            terms.setTextColor(Color.BLACK);
            TextView privacy = (TextView) findViewById(R.id.prelogin_privacy_policy);
            privacy.setTextColor(Color.BLACK);

        } else {
            ActionBarView actionBarView = setupActionBar(null);

            if (actionMenu == null) {
                if (actionBarView != null) {
                    // The popup only supplies a Menu. Passing it to onCreateOptionsMenu inflates
                    // the information items and assigns actionMenu, which the next line needs to
                    // be non-null.
                    PopupMenu popup = new PopupMenu(CheckEmailActivity.this, null);
                    onCreateOptionsMenu(popup.getMenu());
                    actionMenu.filterActions(CheckEmailActivity::shouldShowAction, com.fenvaza.mallcomm.ActionMenu.ActionType.Information);
                    actionBarView.showActions(this, actionMenu.getActions());
                }
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_information, menu);

        actionMenu = new ActionMenu(menu);

        //Tint the menu icons
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if(drawable != null) {
                // mutate gives this item its own drawable state, so the colour filter does not
                // spread to other users of the same icon resource.
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.menuIconsColor), PorterDuff.Mode.SRC_ATOP);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_information) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Accepts every action type; it is passed to filterActions together with
     * ActionType.Information.
     */
    private static boolean shouldShowAction(com.fenvaza.mallcomm.ActionMenu.ActionType type) {
        return true;
    }

    @Override
    protected int getLayoutId() {
        // A resource flag picks between the standard and the default check-email layout.
        if (MallcommApplication.getBooleanRes(R.bool.standard_prelogin_check_email)) {
            return R.layout.standard_prelogin_check_email;
        }

        return R.layout.prelogin_check_email_activity;
    }
}
