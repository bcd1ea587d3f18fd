/*
 * Builds the rule rows once into the activity's container and re-ticks them each time the observed
 * password text changes. The titles, the icons array and the met array share one index order, so a
 * rule's row and its check line up only while all three keep it.
 */
package passwordpolicy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.PasswordUtils;
import com.fenvaza.mallcomm.prelogin.fields.PreloginField;
import com.fenvaza.mallcomm.views.ToggleImageView;

/**
 * The live password rules under the registration password: one row per rule (upper case, lower
 * case, special character, number, length), ticked as the typed password meets it. The confirm
 * field is made to match the password.
 */
public class PasswordPolicyView {
    private final PasswordUtils.PasswordStrength strength = new PasswordUtils.PasswordStrength();
    private final ToggleImageView[] icons = new ToggleImageView[5];

    public PasswordPolicyView(Activity activity, PreloginField passwordField, PreloginField confirmField) {
        // Linked first, so the confirm field matches even when the rule container is missing.
        confirmField.setMatchField(passwordField);

        ViewGroup container = activity.findViewById(R.id.password_policy_container);
        // Without the container no rows are made and no observer is added, so update never runs
        // over unset icons.
        if (container == null) {
            return;
        }
        int[] titles = {
                R.string.password_requirement_upper_case,
                R.string.password_requirement_lower_case,
                R.string.password_requirement_special_character,
                R.string.password_requirement_numeric_character,
                R.string.password_requirement_length};
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < titles.length; i++) {
            View row = inflater.inflate(R.layout.password_requirement_row, container, false);
            ((TextView) row.findViewById(R.id.titleTextView)).setText(titles[i]);
            icons[i] = row.findViewById(R.id.iconImageView);
            container.addView(row);
        }
        // Registered only after every icon is set, since update writes to all five.
        passwordField.text().observeForever(this::update);
    }

    private void update(String password) {
        // Null text is analysed as an empty password.
        strength.analyze(password != null ? password : "");
        boolean[] met = {strength.hasUpper(), strength.hasLower(), strength.hasSymbol(), strength.hasDigit(), strength.isLengthValid()};
        for (int i = 0; i < icons.length; i++) {
            icons[i].setTogged(met[i]);
        }
    }
}
