/*
 * Builds a non-cancelable alert dialog in code with an e-mail field and a digits-only code field,
 * and sends each of its three buttons to one Callback method. The callback's code length both caps
 * typing and must be met exactly on OK.
 */
package login;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mallcommapp.savills.brightonmarina.R;

/**
 * Asks for the e-mail verification code. The e-mail field shows the address the code was sent to;
 * sending again with another address changes the e-mail first.
 */
public class LoginDialog {

    public interface Callback {
        String getEmail();

        int getCodeLength();

        void onCodeEntered(int code);

        void onEmailChanged(String email);

        void onLogout();
    }

    /**
     * A code of the wrong length (or none) shows the dialog again.
     */
    public static void show(Activity activity, Callback callback) {
        // No dialog is built for an activity that is closing.
        if (activity.isFinishing()) return;

        EditText emailView = new EditText(activity);
        emailView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailView.setText(callback.getEmail());

        EditText codeView = new EditText(activity);
        codeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter stops typing past the code length, but shorter codes can still be entered and
        // are caught on OK.
        codeView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(callback.getCodeLength())});

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, for example 32 px at density 2, with no bottom padding.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);
        layout.addView(emailView);
        layout.addView(codeView);

        new AlertDialog.Builder(activity)
                .setTitle(R.string.information)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String code = codeView.getText().toString().trim();
                    // The trimmed text must have exactly the code length; with length 6, "123456"
                    // is accepted and "12345" reopens the dialog.
                    if (code.length() == callback.getCodeLength()) {
                        callback.onCodeEntered(Integer.parseInt(code));
                    } else {
                        // The new dialog reads the e-mail from the callback again and starts with
                        // an empty code.
                        show(activity, callback);
                    }
                })
                .setNeutralButton(R.string.retry, (dialog, which) -> callback.onEmailChanged(emailView.getText().toString().trim()))
                .setNegativeButton(R.string.action_logout, (dialog, which) -> callback.onLogout())
                .show();
    }
}
