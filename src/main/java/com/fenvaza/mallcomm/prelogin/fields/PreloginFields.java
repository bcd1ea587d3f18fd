package com.fenvaza.mallcomm.prelogin.fields;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.FieldFormatter;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.UserDetails;
import formfields.CheckboxField;
import forms.FieldConfig;
import forms.FieldType;
import forms.FieldValue;

/**
 * The fields of the prelogin forms. Each key is the name the value is stored under in
 * PreloginState and sent with to the server (keys holding "password" are never sent as plain
 * parameters).
 */
public class PreloginFields {

    private static PreloginField field(FieldType type, String key, int label, int hint) {
        // Passwords are kept exactly as typed; other text is trimmed.
        FieldConfig config = type == FieldType.Password ? text -> text != null ? text : "" : FieldFormatter::format;
        return new PreloginField(type, key, MallcommApplication.getStringRes(label), MallcommApplication.getStringRes(hint), config);
    }

    public static PreloginField email() {
        return field(FieldType.Email, "email", R.string.prelogin_field_email_label, R.string.prelogin_field_email_hint);
    }

    /**
     * The e-mail of the forgotten-password form; it shares the "email" value with the other forms.
     */
    public static PreloginField forgottenPassword() {
        return field(FieldType.Email, "email", R.string.prelogin_field_email_label, R.string.prelogin_field_forgotten_password_hint);
    }

    public static PreloginField password() {
        return field(FieldType.Password, "password", R.string.prelogin_field_password_label, R.string.prelogin_field_password_hint);
    }

    public static PreloginField confirmPassword() {
        return field(FieldType.Password, "password_confirm", R.string.prelogin_field_confirm_password_label, R.string.prelogin_field_confirm_password_hint);
    }

    public static PreloginField name() {
        return field(FieldType.Text, "firstname", R.string.prelogin_field_name_label, R.string.prelogin_field_name_hint);
    }

    public static PreloginField surname() {
        return field(FieldType.Text, "lastname", R.string.prelogin_field_surname_label, R.string.prelogin_field_surname_hint);
    }

    public static PreloginField phone() {
        return field(FieldType.Phone, "phone", R.string.prelogin_field_phone_label, R.string.prelogin_field_phone_hint);
    }

    /**
     * The marketing opt-in (optional).
     */
    public static CheckboxField policy() {
        CheckboxField field = new CheckboxField("marketing", MallcommApplication.getStringRes(R.string.prelogin_field_marketing_label), false, FieldFormatter::format);
        field.setRequired(false);
        return field;
    }

    /**
     * The acceptance of the terms and the privacy policy (required).
     */
    public static CheckboxField passwordPolicy() {
        CheckboxField field = new CheckboxField("policies_accepted", MallcommApplication.getStringRes(R.string.prelogin_field_policies_label), false, FieldFormatter::format);
        field.setRequired(true);
        return field;
    }

    /**
     * The optional details of a person (the account's "info"): postcode, date of birth, gender,
     * age range, activity and the yes/no question.
     */
    public static List<PreloginField> details() {
        return new ArrayList<>(Arrays.asList(
                field(FieldType.Text, "postcode", R.string.prelogin_field_postcode_label, R.string.prelogin_field_postcode_hint).setOptional(true),
                field(FieldType.Text, "dob", R.string.prelogin_field_dob_label, R.string.prelogin_field_dob_hint).setOptional(true),
                field(FieldType.Text, "gender", R.string.prelogin_field_gender_label, R.string.prelogin_field_gender_hint).setOptional(true),
                field(FieldType.Text, "age_range", R.string.prelogin_field_age_range_label, R.string.prelogin_field_age_range_hint).setOptional(true),
                field(FieldType.Text, "activity", R.string.prelogin_field_activity_label, R.string.prelogin_field_activity_hint).setOptional(true),
                new CheckboxField("question_yes_no", MallcommApplication.getStringRes(R.string.prelogin_field_question_yes_no_label), false, FieldFormatter::format).setOptional(true)));
    }

    /**
     * The detail fields filled with a person's stored details.
     */
    public static List<PreloginField> fromDetails(UserDetails details) {
        List<PreloginField> fields = details();
        if (details != null) {
            for (PreloginField field : fields) {
                field.setValue(new FieldValue(valueOf(details, field.getKey())));
            }
        }
        return fields;
    }

    private static String valueOf(UserDetails details, String key) {
        switch (key) {
            case "postcode":
                return details.getPostcode();
            case "dob":
                return details.getDob();
            case "gender":
                return details.getGender();
            case "age_range":
                return details.getAgeRange();
            case "activity":
                return details.getActivity();
            case "question_yes_no":
                return details.getQuestionYesNo();
            default:
                return "";
        }
    }
}
