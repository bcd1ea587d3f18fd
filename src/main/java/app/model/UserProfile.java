/*
 * Describes one profile a user holds: the local unit, role, centre, security flags, channel and
 * details. The private constructor accepts both nested JSON ("local", "role", "centre",
 * "security", "info") and a flat layout with prefixed keys. parseList keeps only profiles passing
 * isValid. formatLabel builds the display label from the channel, the session's option for that
 * channel and the role.
 */
package app.model;

import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;

import app.registration.RegistrationGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import text.SortKeys;

public class UserProfile {

    // Local
    public int localId = 0;
    public String localName = "";
    public String localLabel = "";
    public AppChannel channel = AppChannel.TenantsRetail;

    // Role
    public int roleId = 0;
    public String roleName = "";

    // Centre
    public int centreId = 0;
    public String centreName = "";
    public String centreLogo = "";

    // Security
    public int emailVerified = 0;
    public int approved = 0;
    public int approvedBackup = 0;
    public int blocked = 0;
    public int buildNumber, versionCode, revision;
    public long setupTime = 0;

    public UserDetails details;
    public RegistrationGroup registrationGroup;

    public UserProfile() {
        // A blank profile gets details and a registration group built from null JSON, so these
        // fields are non-null from the start.
        details = new UserDetails(null);
        registrationGroup = new RegistrationGroup(null);
    }

    private String formatLabel(String delimiter) {
        final var store = SessionManager2.getInstance().getSession();
        // The current session's option for this channel; it decides whether the first layout
        // applies.
        final var groupConfig = store.findOption(this.channel);

        // Order matters: a general consumer whose option is visible takes this first branch,
        // because consumers are never retail tenants. With label "Unit 5", centre "North Park" and
        // role "Manager", the inline fallback reads "Unit 5\nNorth Park • Manager".
        if (!this.channel.isRetailTenant() && groupConfig != null && groupConfig.isVisible()) {
            // Show store label, centre name and the channel option's label
            return this.localLabel + "\n" + centreName + delimiter + groupConfig.getLabel();
        } else if (this.channel.isGeneralConsumer()) {
            // Show centre name and channel label for consumers
            return this.centreName + "\n" + this.channel.getLabel();
        } else {
            // Show store label, centre name and role name
            return this.localLabel + "\n" + centreName + delimiter + roleName;
        }
    }

    public String getInlineLabel() {
        // Only the separator differs: " • " keeps the centre and the role or option on one line,
        // while getMultiLineLabel splits them; the first newline is present in every layout.
        return formatLabel(" • ");
    }

    public String getMultiLineLabel() {
        return formatLabel("\n");
    }

    public boolean isValid() {
        // A profile needs positive local, role and centre ids and must not be blocked; any
        // non-zero blocked value rejects it.
        return localId > 0 && roleId > 0 && centreId > 0 && blocked == 0;
    }

    private UserProfile(JSONObject json) {
        JSONObject local = JsonHelper.getObject(json, "local");

        if (local != null) {
            localId = JsonHelper.getInt(local, "id");
            localName = JsonHelper.getString(local, "name");
            // The label comes from "label" or "store_label", with localName given to
            // SortKeys.orDefault as the fallback.
            localLabel = SortKeys.orDefault(JsonHelper.getFirstString(local, "label", "store_label"), localName);
            channel = AppChannel.fromJson(local);
            registrationGroup = new RegistrationGroup(JsonHelper.getObject(local, "registration_group"));
        } else {
            localId = JsonHelper.getInt(json, "localid");
            localName = JsonHelper.getString(json, "localname");
            localLabel = SortKeys.orDefault(JsonHelper.getFirstString(json, "locallabel", "store_label"), localName);
            channel = AppChannel.fromJson(json);
            registrationGroup = new RegistrationGroup(JsonHelper.getObject(json, "registration_group"));
        }

        JSONObject role = JsonHelper.getObject(json, "role");

        if (role != null) {
            roleId = JsonHelper.getInt(role, "id");
            roleName = JsonHelper.getString(role, "name");
        } else {
            roleId = JsonHelper.getInt(json, "roleid");
            roleName = JsonHelper.getString(json, "rolename");
        }

        JSONObject centre = JsonHelper.getObject(json, "centre");

        if (centre != null) {
            centreId = JsonHelper.getInt(centre, "id");
            centreName = JsonHelper.getString(centre, "name");

            // Within "centre", "logo" is preferred over "centre_logo".
            if (centre.has("logo"))
                centreLogo = JsonHelper.getString(centre, "logo");
            else
                centreLogo = JsonHelper.getString(centre, "centre_logo");

        } else {
            centreId = JsonHelper.getInt(json, "centreid");
            centreName = JsonHelper.getString(json, "centrename");
            centreLogo = JsonHelper.getString(json, "centre_logo");
        }

        JSONObject security = JsonHelper.getObject(json, "security");

        // Without a "security" object the flags are read from the top level, matching the flat
        // layout.
        if (security == null)
            security = json;

        emailVerified = JsonHelper.getInt(security, "email_verified");
        approved = JsonHelper.getInt(security, "approved");
        // approvedBackup reads the same "approved" key, so both start equal.
        approvedBackup = JsonHelper.getInt(security, "approved");
        blocked = JsonHelper.getInt(security, "blocked");
        // The int read widens into the long field.
        setupTime = JsonHelper.getInt(security, "setuptime");

        JSONObject info = JsonHelper.getObject(json, "info");

        if (info == null)
            info = json;

        details = new UserDetails(info);
    }

    public static UserProfile fromJson(JSONObject json) {
        return new UserProfile(json);
    }

    public static ArrayList<UserProfile> parseList(JSONArray array) {
        ArrayList<UserProfile> profiles = new ArrayList<>();

        // A null or empty array gives an empty list; entries that throw or fail isValid are
        // skipped, and the exceptions are reported.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    UserProfile profile = UserProfile.fromJson(array.getJSONObject(i));

                    if (profile.isValid()) {
                        profiles.add(profile);
                    }
                } catch (Exception e) {
                    MallcommApplication.reportException(e);
                }
            }
        }

        return profiles;
    }
}
