/*
 * Holds the signed-in user's profile, loaded either from the stored ProfilePreferences or from an
 * accounts API response. Neither constructor sets version, so it stays 0.
 */
package app.model;

import com.fenvaza.mallcomm.Helpers.ProfilePreferences;
import com.fenvaza.mallcomm.Helpers.JsonHelper;

import app.model.response.AccountsResponse;
import api.ApiResponse;

import org.json.JSONObject;

public class UserProfile2 {
    public int userId;
    public String uuid;
    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String sessionToken;
    public String deviceToken;
    public int version;

    /**
     * Reads every value from the ProfilePreferences singleton, so it reflects whatever was last
     * saved there.
     */
    public UserProfile2() {
        ProfilePreferences pref = ProfilePreferences.getInstance();
        this.userId = pref.getProfileId();
        this.uuid = pref.getProfileUuid();
        this.firstName = pref.getFirstName();
        this.lastName = pref.getLastName();
        this.email = pref.getEmail();
        this.phone = pref.getPhone();
        this.sessionToken = pref.getSecurityPhone();
        this.deviceToken = pref.getPassword();
    }

    public UserProfile2(ApiResponse<AccountsResponse> response) {
        // On failure or a missing object, all fields keep their Java defaults: 0 for ids and null
        // for strings. This path never sets the token fields.
        if (response.isSuccess() && response.getObject() != null) {
            JSONObject profile = response.getObject();
            this.userId = JsonHelper.getInt(profile, "id", 0);
            this.uuid = JsonHelper.getStringOrNull(profile, "uuid");
            this.firstName = JsonHelper.getString(profile, "firstname", "");
            this.lastName = JsonHelper.getString(profile, "lastname", "");
            this.email = JsonHelper.getString(profile, "email", "");
            this.phone = JsonHelper.getString(profile, "phone", "").trim();
        }
    }
}
