/*
 * Collects a new password, checks it against a five-rule checklist and a retype field, and returns
 * it to the caller as the "Password" extra with RESULT_OK. On each keystroke in the password field
 * the validator analyses the text, then checkRequirements passes each rule's state to
 * updateRequirement. updateRequirement keeps strength equal to the number of satisfied rows (0 to
 * 5). strength drives the progress bar length and colour, when the checklist is shown or hidden,
 * and whether registerGo accepts the password. Satisfied rows disappear after one second, and the
 * whole checklist hides once all five rules are met.
 */
package com.fenvaza.mallcomm.Registration;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputEditText;
import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ActionBarHelper;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.PasswordUtils;
import com.fenvaza.mallcomm.views.ToggleImageView;

public class PasswordActivity extends AppCompatActivity {

    /**
     * One checklist line. satisfied records whether this row is currently counted in strength. If
     * no inflater is available, the view fields stay null.
     */
    class RequirementRow {
        boolean satisfied;
        RelativeLayout rowView;
        ToggleImageView icon;
        TextView title;
        public RequirementRow(String label) {
            satisfied = false;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                rowView = (RelativeLayout) inflater.inflate(R.layout.password_requirement_row, null);
                icon = rowView.findViewById(R.id.iconImageView);
                title = rowView.findViewById(R.id.titleTextView);
                title.setText(label);
            }
        }
    }

    RequirementRow upperCaseRow;
    RequirementRow lowerCaseRow;
    RequirementRow lengthRow;
    RequirementRow numericRow;
    RequirementRow specialCharRow;

    RelativeLayout mainContainer;
    TextInputEditText passwordInput;
    LinearLayout requirementsCloud;
    /**
     * Holds the result of the latest analyze() call, which the hasX and isLengthValid queries in
     * checkRequirements read.
     */
    PasswordUtils.PasswordStrength validator = new PasswordUtils.PasswordStrength();
    ProgressBar progressBar;
    View retypeIndicator;
    TextInputEditText retypeInput;
    Handler handler;
    Typeface typeface;
    String passwordText;
    /**
     * Changed only in updateRequirement, by one per row transition, so it stays within 0 to 5.
     */
    int strength = 0;
    /**
     * Caches the colour last installed. It starts at 0, which equals none of the colours below, so
     * the first call installs a drawable.
     */
    int progressColor;

    /**
     * The request code is also put in the intent as an extra.
     */
    static public void start(Activity activity, int requestCode){
        Intent intent = new Intent(activity, PasswordActivity.class);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Maps strength to a colour: 0 gives black, 1 or 2 gives rgb(159,3,50), 3 gives
     * rgb(254,201,53), 4 gives rgb(44,147,233) and 5 gives rgb(113,188,96). For example, moving
     * from strength 2 to 3 swaps the drawable, while 1 to 2 keeps it.
     */
    public void updateProgressColor() {

        int color;
        switch (strength) {
            case 1:
            case 2:
                color = Color.rgb(159, 3, 50);
                break;
            case 3:
                color = Color.rgb(254, 201, 53);
                break;
            case 4:
                color = Color.rgb(44, 147, 233);
                break;
            case 5:
                color = Color.rgb(113, 188, 96);
                break;
            default:
                color = Color.BLACK;
                break;
        }

        if (progressColor != color) {
            // The clip is horizontal from the start edge, so with max 5 a progress of 3 shows 3/5
            // of the bar in the colour.
            ClipDrawable progressDrawable = new ClipDrawable(
                    new ColorDrawable(color), Gravity.START, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(progressDrawable);
            progressColor = color;
        }
    }

    /**
     * Grey while the retype field is empty, rgb(113,188,96) when it equals the password, and
     * rgb(159,3,50) otherwise. Both text watchers call this, so editing either field re-evaluates
     * the match.
     */
    public void updateRetypeIndicator() {
        String retypeText = retypeInput.getText().toString();
        if (retypeText.length() == 0) {
            retypeIndicator.setBackgroundColor(getResources().getColor(R.color.colorGrey));
        }
        else if (retypeText.equals(passwordInput.getText().toString())) {
            retypeIndicator.setBackgroundColor(Color.rgb(113, 188, 96));
        }
        else {
            retypeIndicator.setBackgroundColor(Color.rgb(159, 3, 50));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        ActionBarHelper.setupToolbarDefault(this, true);
        handler = new Handler();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // strength is still 0 here, so the bar starts black.
        updateProgressColor();
        progressBar.setIndeterminate(false);
        progressBar.setMax(5);
        retypeIndicator = (View) findViewById(R.id.progressRetype);
        requirementsCloud = (LinearLayout) findViewById(R.id.passwordRequirementsCloud);

        // The rows are displayed in the order they are added below (upper, lower, special,
        // numeric, length), not in the order they are created.
        upperCaseRow = new RequirementRow(getString(R.string.password_requirement_upper_case));
        lowerCaseRow = new RequirementRow(getString(R.string.password_requirement_lower_case));
        specialCharRow = new RequirementRow(getString(R.string.password_requirement_special_character));
        numericRow = new RequirementRow(getString(R.string.password_requirement_numeric_character));
        lengthRow = new RequirementRow(getString(R.string.password_requirement_length));

        requirementsCloud.addView(upperCaseRow.rowView);
        requirementsCloud.addView(lowerCaseRow.rowView);
        requirementsCloud.addView(specialCharRow.rowView);
        requirementsCloud.addView(numericRow.rowView);
        requirementsCloud.addView(lengthRow.rowView);

        passwordInput = (TextInputEditText) findViewById(R.id.regInput5);
        retypeInput = (TextInputEditText) findViewById(R.id.edit_retype);

        if (DeviceUtils.useInterstateFont()) {
            typeface = DeviceUtils.loadTypeface(this, "fonts/Interstate-Light.otf");
            passwordInput.setTypeface(typeface);
            retypeInput.setTypeface(typeface);
        }

        mainContainer = (RelativeLayout) findViewById(R.id.main_container);
        // analyze must run before checkRequirements, because the checks read the validator.
        // passwordText must be set first too, because the length check is skipped while it is
        // null.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                validator.analyze(text);
                passwordText = text;
                checkRequirements();
                updateRetypeIndicator();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Focus toggles the checklist; showRequirements itself refuses to show it once all five
        // rules are met.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showRequirements();
                }
                else {
                    hideRequirements();
                }
            }
        });

        retypeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRetypeIndicator();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow acts as back without setting a result, so the caller receives
        // RESULT_CANCELED.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * requirement is true when the rule is NOT met. Only state changes act, so repeated calls with
     * the same state leave strength untouched. Met to unmet decrements strength, shows the row
     * again and reopens the checklist. Unmet to met increments strength and hides the row after
     * 1000 ms.
     */
    public void updateRequirement(RequirementRow row, boolean requirement) {
        if (requirement) {  // this requirement is not met
            if (row.satisfied) {  // but was met before - show it in the cloud again
                row.icon.setTogged(false);
                strength--;
                row.satisfied = false;
                row.rowView.setVisibility(View.VISIBLE);
                if (requirementsCloud.getVisibility() != View.VISIBLE) {
                    showRequirements();
                }
            }
        }
        else {  // this requirement is now met
            if (!row.satisfied) {  // but it was not met before - remove it from the cloud
                row.icon.setTogged(true);
                strength++;
                row.satisfied = true;
                final ViewGroup rowView = row.rowView;
                final RequirementRow pendingRow = row;
                // The delayed task rechecks satisfied because the user may undo the change within
                // the second. For example, typing "A" and deleting it quickly leaves the uppercase
                // row visible. The checklist hides only if all five rules still hold when the task
                // runs.
                handler.postDelayed(new Runnable() { @Override public void run() {
                    if (!pendingRow.satisfied) {
                        return;
                    }
                    rowView.setVisibility(View.GONE);
                    if (strength == 5) {
                        hideRequirements();
                    }
                }}, 1000);
            }
        }
    }

    /**
     * Expects mainContainer to have a LayoutTransition from the layout, since it is dereferenced
     * here. Opening the checklist moves the form below it.
     */
    public void showRequirements() {
        if (strength >= 5) {  // requirements are fulfilled - don't show them
            return;
        }
        mainContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        requirementsCloud.setVisibility(View.VISIBLE);
        LinearLayout formContainer = findViewById(R.id.form_container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) formContainer.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.passwordRequirementsCloud);
        mainContainer.requestLayout();
    }

    /**
     * Moves the form back below regText2, undoing the anchor set in showRequirements.
     */
    public void hideRequirements() {
        if (requirementsCloud.getVisibility() == View.GONE) {  // already hidden
            return;
        }
        mainContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        requirementsCloud.setVisibility(View.GONE);
        LinearLayout formContainer = findViewById(R.id.form_container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) formContainer.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.regText2);
        mainContainer.requestLayout();
    }

    /**
     * While passwordText is null (nothing typed yet), the length rule counts as unmet regardless
     * of the validator. The bar colour and progress are refreshed after all five rows so they
     * reflect the final strength.
     */
    public void checkRequirements() {
        updateRequirement(lowerCaseRow, !validator.hasLower());
        updateRequirement(upperCaseRow, !validator.hasUpper());
        updateRequirement(specialCharRow, !validator.hasSymbol());
        updateRequirement(numericRow, !validator.hasDigit());
        if (passwordText != null) {
            Logger.log("TEXT", "lenght: " + passwordText.length());
            updateRequirement(lengthRow, !validator.isLengthValid());
        }
        else {
            updateRequirement(lengthRow, true);
        }
        Logger.log("TEXT", "progress: " + strength);
        updateProgressColor();
        progressBar.setProgress(strength);
        return;
    }

    /**
     * Accepts only when all five rules are met and both fields match exactly. Otherwise it shows
     * an alert and stays open. The fields are looked up again by the same ids as the passwordInput
     * and retypeInput fields.
     */
    public void registerGo(View v) {
        if (strength != 5) {
            showAlert(getString(R.string.password_complexity));
            return;
        }
        AppCompatEditText passwordInput = (TextInputEditText) findViewById(R.id.regInput5);
        AppCompatEditText retypeInput = (TextInputEditText) findViewById(R.id.edit_retype);

        if (passwordInput.getText().toString().equals(retypeInput.getText().toString())) {
            Intent intent = new Intent();
            // The caller reads the password from this "Password" extra.
            intent.putExtra("Password", passwordInput.getText().toString());
            setResult(RESULT_OK,intent);
            finish();
            return;
        }
        else {
            showAlert(getString(R.string.password_does_not_match));
            return;
        }
    }

    /**
     * Shows a one-button message dialog; the button only closes the dialog.
     */
    public void showAlert(String message) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(R.string.alert_title_sorry);
        dlg.setMessage(message);
        dlg.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        });

        AlertDialog dialog = dlg.create();
        dialog.show();
    }
}
