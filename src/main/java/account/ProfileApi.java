/*
 * Builds "key=value" parameter lists for the profiles/set endpoint, either from a list of field
 * changes or from the old and new password, and queues one request for each call. A then-step runs
 * on the answer and writes into the shared SessionManager2 only when it is a success, so a failed
 * request leaves the stored session as it was.
 */
package account;

import android.app.Activity;

import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.SessionManager2;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiEndpoints;
import app.change.ValueChange;
import network.ApiCallback;

/**
 * Changes to the signed-in person's profile (profiles/set). The session takes the new values once
 * the server accepted them; the callback then hears the answer.
 */
public class ProfileApi {

    /**
     * Each constant carries the parameter name the server expects; some differ from the constant
     * name, such as SECURITYPHONE sending "security_phone".
     */
    public enum ProfileField {
        FIRSTNAME("firstname"),
        LASTNAME("lastname"),
        EMAIL("email"),
        PHONE("phone"),
        SECURITYPHONE("security_phone"),
        GENDER("gender"),
        AGE_RANGE("age_range"),
        ACTIVITY("activity"),
        POSTCODE("postcode"),
        DOB("dob"),
        QUESTION_YES_NO("question_yes_no");

        public final String key;

        ProfileField(String key) {
            this.key = key;
        }
    }

    /**
     * Sends every change in one request; an e-mail change also names the old address.
     */
    public static void saveProfile(Activity activity, List<ValueChange> changes, ApiCallback callback) {
        List<String> params = new ArrayList<>();
        // Parameters keep the list's order, and an e-mail change puts old_email before its own
        // pair: FIRSTNAME "Ann" then EMAIL gives ["firstname=Ann", "old_email=<old>",
        // "email=<new>"].
        for (ValueChange change : changes) {
            if (change.type == ProfileField.EMAIL) {
                params.add("old_email=" + change.oldValue);
            }
            params.add(change.type.key + "=" + change.newValue);
        }
        ApiEndpoints.ProfileEndpoints.setProfile(params).then(response -> {
            if (response.isSuccess()) {
                applyToSession(changes);
            }
        }).enqueue(callback);
    }

    /**
     * Only first name, last name, e-mail, phone and security phone are mirrored into the session;
     * changes to other fields are sent but not stored locally.
     */
    private static void applyToSession(List<ValueChange> changes) {
        SessionManager2 session = SessionManager2.getInstance();
        for (ValueChange change : changes) {
            switch (change.type) {
                case FIRSTNAME:
                    session.setFirstName(change.newValue);
                    break;
                case LASTNAME:
                    session.setLastName(change.newValue);
                    break;
                case EMAIL:
                    session.setEmail(change.newValue);
                    break;
                case PHONE:
                    session.setPhone(change.newValue);
                    break;
                case SECURITYPHONE:
                    session.setSecurityPhone(change.newValue);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passwords travel hashed as at login: "old_password" and "password" as MD5 hex, with
     * "password_sha" (SHA-256, base64) of the new one.
     */
    public static void changePassword(Activity activity, String oldPassword, String newPassword, ApiCallback callback) {
        // The new password is hashed twice, once for each parameter, while the session keeps the
        // plain value after success.
        List<String> params = new ArrayList<>();
        params.add("old_password=" + ApiHelper.md5(oldPassword));
        params.add("password=" + ApiHelper.md5(newPassword));
        params.add("password_sha=" + ApiHelper.sha256Base64(newPassword));
        ApiEndpoints.ProfileEndpoints.setProfile(params).then(response -> {
            if (response.isSuccess()) {
                SessionManager2.getInstance().setPassword(newPassword);
            }
        }).enqueue(callback);
    }
}
