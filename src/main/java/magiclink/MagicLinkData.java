package magiclink;

import org.json.JSONObject;

/**
 * What a magic link stands for (magic_links results): the signed-in profile as
 * profiles/authenticate answers it (id, uuid, email, names, accounts) plus "profileid", "localid"
 * (the account), "roleid" and "centreid".
 */
public class MagicLinkData {
    public final int profileId;
    public final int accountId;
    public final int roleId;
    public final int centreId;
    public final JSONObject profile;

    private MagicLinkData(JSONObject json) {
        profileId = json != null ? json.optInt("profileid", 0) : 0;
        accountId = json != null ? json.optInt("localid", 0) : 0;
        roleId = json != null ? json.optInt("roleid", 0) : 0;
        centreId = json != null ? json.optInt("centreid", 0) : 0;
        profile = json;
    }

    /**
     * A missing object gives an invalid link.
     */
    public static MagicLinkData fromJson(JSONObject json) {
        return new MagicLinkData(json);
    }

    public boolean isValid() {
        return profileId > 0 && accountId > 0 && roleId > 0 && centreId > 0 && profile != null;
    }
}
