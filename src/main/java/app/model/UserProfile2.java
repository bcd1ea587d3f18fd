package app.model;

import com.fenvaza.mallcomm.Helpers.ProfilePreferences;
import com.fenvaza.mallcomm.Helpers.JsonReader;

import app.model.response.AccountsResponse;
import app.api.ApiResponse;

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

    /**
     * Loads the profile saved in ProfilePreferences.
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

    /**
     * Fields are set only for a successful response with data; otherwise they keep Java defaults
     * (0 and null). sessionToken and deviceToken are never set here, and phone is trimmed.
     */
    public UserProfile2(ApiResponse<AccountsResponse> response) {
        if (response.isSuccessful() && response.getData() != null) {
            JSONObject profile = response.getData();
            this.userId = JsonReader.getInt(profile, "id", 0);
            this.uuid = JsonReader.getStringOrNull(profile, "uuid");
            this.firstName = JsonReader.getString(profile, "firstname", "");
            this.lastName = JsonReader.getString(profile, "lastname", "");
            this.email = JsonReader.getString(profile, "email", "");
            this.phone = JsonReader.getString(profile, "phone", "").trim();
        }
    }
}
