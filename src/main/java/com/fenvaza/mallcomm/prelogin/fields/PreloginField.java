package com.fenvaza.mallcomm.prelogin.fields;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.FieldFormatter;
import com.fenvaza.mallcomm.Helpers.PasswordUtils;

import forms.FieldConfig;
import forms.FieldType;
import forms.FieldValue;

/**
 * One field of a prelogin or profile form. The typed text lives in text(), which the FieldView
 * shows and edits; the value is that text as the field's config formats it. A field is valid when
 * it is optional and empty, or when its value fits its type (an e-mail address, a password that
 * meets the rules, the same text as the field it must match).
 */
public class PreloginField {
    private final FieldType type;
    private final String key;
    private final String label;
    private final String hint;
    private final FieldConfig config;

    private final MutableLiveData<String> text = new MutableLiveData<>("");
    private final MutableLiveData<View.OnFocusChangeListener> focusListener = new MutableLiveData<>();
    private final MutableLiveData<String> error = new MutableLiveData<>();
    private final MutableLiveData<Boolean> promptRequest = new MutableLiveData<>(false);

    private boolean optional = false;
    private PreloginField matchField;

    public PreloginField(FieldType type, String key, String label, String hint, FieldConfig config) {
        this.type = type;
        this.key = key;
        this.label = label;
        this.hint = hint;
        this.config = config;
    }

    public String getKey() {
        return key;
    }

    public FieldType getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getHint() {
        return hint;
    }

    /**
     * The text the person sees and types.
     */
    public MutableLiveData<String> text() {
        return text;
    }

    public MutableLiveData<View.OnFocusChangeListener> focusListener() {
        return focusListener;
    }

    /**
     * The validation message shown under the field, or null.
     */
    public MutableLiveData<String> error() {
        return error;
    }

    /**
     * Becomes true when the person must be taken to this field (promptFor); the FieldView focuses
     * it or opens its choices, then sets it back to false.
     */
    public MutableLiveData<Boolean> promptRequest() {
        return promptRequest;
    }

    public FieldValue getValue() {
        String current = text.getValue() != null ? text.getValue() : "";
        return new FieldValue(config != null ? config.format(current) : current);
    }

    public void setValue(FieldValue value) {
        selectOption(value != null ? value : FieldValue.empty());
    }

    public void selectOption(FieldValue option) {
        text.setValue(option.text);
        error.setValue(null);
    }

    public boolean isOptional() {
        return optional;
    }

    public PreloginField setOptional(boolean optional) {
        this.optional = optional;
        return this;
    }

    /**
     * This field is then valid only with the same value as the other (a password confirmation).
     */
    public void setMatchField(PreloginField matchField) {
        this.matchField = matchField;
    }

    public boolean isValid() {
        return getValidationError() == 0;
    }

    /**
     * The string resource saying what is wrong, or 0 when the value is valid.
     */
    private int getValidationError() {
        String value = getValue().value;
        if (value.isEmpty()) {
            return isOptional() ? 0 : R.string.error_field_required;
        }
        if (type == FieldType.Email && !FieldFormatter.isValidEmail(value)) {
            return R.string.error_invalid_email;
        }
        if (matchField != null) {
            return value.equals(matchField.getValue().value) ? 0 : R.string.password_does_not_match;
        }
        if (type == FieldType.Password && !PasswordUtils.isValidPassword(value)) {
            return R.string.password_complexity;
        }
        return 0;
    }

    public void reset() {
        text.setValue("");
        error.setValue(null);
    }

    public void clear() {
        reset();
    }

    public void showValidationError(Activity activity) {
        int message = getValidationError();
        error.setValue(message != 0 ? activity.getString(message) : null);
    }

    /**
     * Shows what is wrong and takes the person to the field.
     */
    public void promptFor(Activity activity) {
        showValidationError(activity);
        promptRequest.setValue(true);
    }
}
