/*
 * Keeps the signed-in user's profile fields in a PreferencesBase store named "profile", exposed
 * through a lazily created singleton. Text fields and the profile id go through putString, so the
 * id is saved as a decimal string and parsed back on read. The logged-in and remember-login flags
 * are booleans written directly to prefs with commit. migrateLegacyProfile moves older values out
 * of the "UserPrefs" store into this one and removes them there.
 */
package com.fenvaza.mallcomm.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvaza.mallcomm.MallcommApplication;

import org.json.JSONObject;

public class ProfilePreferences extends PreferencesBase {

    /**
     * Double-checked locking: volatile ensures that a thread reading instance outside the lock
     * sees a fully constructed object. The local copy avoids a second volatile read on the fast
     * path.
     */
    private static volatile ProfilePreferences instance;
    private static final Object lock = new Object();

    public static ProfilePreferences getInstance() {
        ProfilePreferences result = instance;
        if (result == null) {
            synchronized (lock) {
                result = instance;
                if (result == null) {
                    instance = result = new ProfilePreferences();
                }
            }
        }
        return result;
    }

    /**
     * Moves legacy profile values from the user preferences into this store.
     */
    public static void migrateLegacyProfile() {
        try {
            SharedPreferences prefs = MallcommApplication.getInstance().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);

            // Only the listed keys present in the old JSON are copied, and a failing key is
            // skipped. Malformed JSON is skipped too, but "profile" is still removed below, so the
            // migration is attempted only once.
            if (prefs.contains("profile")) {
                String profileJson = prefs.getString("profile", null);
                if (profileJson != null) {
                    try {
                        JSONObject profile = new JSONObject( profileJson);
                        ProfilePreferences prefs2 = ProfilePreferences.getInstance();
                        for (String item : new String[] {"email", "password", "firstname", "lastname", "phone", "marketing", "security_phone"}) {
                            try {
                                if (profile.has( item))
                                    prefs2.putString( item, profile.getString( item));
                            }
                            catch (Exception ex) {
                            }

                        }
                    }
                    catch (Exception ex) {
                    }
                }
                prefs.edit().remove("profile").apply();
                // Once the old profile has been migrated, any saved last-login value is
                // overwritten with an empty string.
                String lastLogin = LastLoginStore.readLastLogin(MallcommApplication.getInstance());
                if (lastLogin != null && lastLogin.length() > 0)
                    LastLoginStore.writeLastLogin( MallcommApplication.getInstance(), "");
            }
            // Each legacy key is removed right after it is copied, so a later call finds nothing
            // to move. The old store kept profileid as an int, and setProfileId turns it into a
            // string.
            if (prefs.contains("loggedIn")) {
                getInstance().setLoggedIn( prefs.getBoolean("loggedIn", false));
                prefs.edit().remove("loggedIn").apply();
            }
            if (prefs.contains("profileid")) {
                getInstance().setProfileId( prefs.getInt("profileid", 0));
                prefs.edit().remove("profileid").apply();
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * Turning the option off also deletes the saved email and password. commit writes
     * synchronously, unlike the apply used in the migration.
     */
    public void setRememberLogin(boolean b) {
        if (!b) {
            remove("email");
            remove("password");
        }
        prefs.edit().putBoolean("RememberLoginDetails", b).commit();
    }

    /**
     * Email and password survive only when remember-login is on. marketing and profile_uuid are
     * left untouched.
     */
    public void clearProfile() {
        remove("profileid");
        if (!isRememberLogin()) {
            remove("email");
            remove("password");
        }
        remove("firstname");
        remove("lastname");
        remove("phone");
        remove("security_phone");
        prefs.edit().putBoolean("LoggedIn", false).commit();
    }

    private ProfilePreferences() {
        super( "profile");
    }

    public boolean setFirstName(String v) {
        return putString( "firstname", v);
    }

    public boolean setLastName(String lastname) {
        return putString( "lastname", lastname);
    }

    public boolean setPassword(String password) {
        return putString( "password", password);
    }

    public boolean setPhone(String phone) {
        return putString( "phone", phone);
    }

    public boolean setProfileId(int id) {
        // Stored as text, for example 42 becomes "42", and getProfileId parses it back to an int.
        return putString( "profileid", String.valueOf( id));
    }

    public boolean setProfileUuid(String id) {
        return putString( "profile_uuid", String.valueOf( id));
    }

    public boolean setSecurityPhone(String security_phone) {
        return putString( "security_phone", security_phone);
    }

    public String getEmail() {
        return getString( "email", "");
    }

    public String getFirstName() {
        return getString( "firstname", "");
    }

    public String getLastName() {
        return getString( "lastname", "");
    }

    public boolean isMarketingOptIn() {
        // Opted in only when the stored value is exactly "1". A missing value reads as "0".
        return "1".equals(getString( "marketing", "0"));
    }

    public String getMarketing() {
        return getString( "marketing", "0");
    }

    public String getPassword() {
        return getString( "password", "");
    }

    public String getPhone() {
        return getString( "phone", "");
    }

    public int getProfileId() {
        // An unset id parses the default "0" and yields 0. A value that is not an integer throws
        // NumberFormatException.
        return Integer.valueOf(getString("profileid", "0"));
    }

    public String getProfileUuid() {
        return getString( "profile_uuid", "");
    }

    public boolean isRememberLogin() {
        return prefs.getBoolean("RememberLoginDetails", false);
    }

    public String getSecurityPhone() {
        return getString( "security_phone", "");
    }

    public boolean hasEmail() {
        return getEmail().length() > 0;
    }

    public boolean hasPassword() {
        // Checks only that the key exists, so an empty saved password still counts. hasEmail, by
        // contrast, needs a non-empty value.
        return contains( "password");
    }

    public boolean hasProfileId() {
        return getProfileId() > 0;
    }

    /**
     * All three conditions must hold: the LoggedIn flag is set, the email is non-empty, and the
     * profile id is greater than 0.
     */
    public boolean isSessionValid() {
        return prefs.getBoolean("LoggedIn", false)
                && hasEmail()
                && hasProfileId();
    }

    public void setLoggedIn(boolean b) {
        prefs.edit().putBoolean("LoggedIn", b).commit();
    }

    public boolean setEmail(String v) {
        return putString( "email", v);
    }
}
