/*
 * Holds the profile details shown for a user: a timestamp, avatar background and text colours, a
 * profile URL and a display name. The fields are filled from a JSON object through fromJson or
 * parseJson, or copied from another instance. The display name is never read from JSON, so
 * setDisplayName is its only source besides the copy constructor. A new instance starts with a
 * white avatar and black text, but the fallbacks passed to the JSON reader are black for the
 * avatar and white for the text.
 */
package app.menu2;

import android.graphics.Color;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

public class ProfileInfo2 {

    private long   timestamp        = 0L;
    private int    avatarColour     = Color.WHITE;
    private int    avatarTextColour = Color.BLACK;
    private String profileUrl       = "";
    private String displayName      = "";

    public ProfileInfo2() {
    }

    /**
     * Starts from the defaults, so a null object gives an instance with every field at its
     * default.
     */
    public static ProfileInfo2 fromJson(JSONObject object) {
        return new ProfileInfo2().parseJson(object);
    }

    /**
     * Overwrites fields in place and returns this, so it can be chained after a constructor. A
     * null object leaves every field unchanged.
     */
    public ProfileInfo2 parseJson(JSONObject object) {
        if (object != null) {
            this.timestamp = JsonHelper.getLong(object, "timestamp");
            this.avatarColour = JsonHelper.getColour(object, "avatar_colour", Color.BLACK);
            this.avatarTextColour = JsonHelper.getColour(object, "avatar_text_colour", Color.WHITE);
            this.profileUrl = JsonHelper.getString(object, "profile_url");
        }
        return this;
    }

    public int getAvatarColour() {
        return avatarColour;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public int getAvatarTextColour() {
        return avatarTextColour;
    }

    /**
     * Copies all five fields, including the display name that JSON parsing never sets.
     */
    public ProfileInfo2(ProfileInfo2 from) {
        this.timestamp = from.timestamp;
        this.avatarColour = from.avatarColour;
        this.avatarTextColour = from.avatarTextColour;
        this.profileUrl = from.profileUrl;
        this.displayName = from.displayName;
    }

}
