package com.fenvaza.mallcomm.Helpers;

import android.app.Activity;
import android.util.Patterns;
import android.widget.Toast;

import com.mallcommapp.savills.brightonmarina.R;

/**
 * Checks and tidies what people type into the registration and login forms.
 */
public class FieldFormatter {

    /**
     * The typed text without surrounding spaces; null reads as empty.
     */
    public static String format(String text) {
        return text != null ? text.trim() : "";
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static void notifyInvalidInput(Activity activity) {
        Toast.makeText(activity, R.string.error_invalid_email, Toast.LENGTH_SHORT).show();
    }
}
