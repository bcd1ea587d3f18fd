/*
 * Holds a menu item's badge settings. They start from defaults: disabled, number type, max 99, red
 * background and white text. fromJson or applyJson then overwrites them from a JSON object.
 * Equality compares all five fields, while hashCode uses only the first three, so equal objects
 * still hash alike.
 */
package app.menu2;

import android.graphics.Color;

import androidx.core.util.ObjectsCompat;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

public class BadgeConfig {
    private boolean badgeEnabled = false;

    public BadgeType badgeType = BadgeType.NUMBER;
    public int badgeMaxNumber = 99;
    public int badgeBackgroundColour = Color.RED;
    public int badgeTextColour = Color.WHITE;

    BadgeConfig() {
    }

    /**
     * A null object is skipped entirely. Otherwise each read passes the field's current value as
     * the fallback, so a key absent from the JSON is meant to leave the default in place. Returns
     * this so it can be chained after the constructor.
     */
    BadgeConfig applyJson(JSONObject json) {
        if (json != null) {
            badgeEnabled = JsonHelper.getBoolean(json, "badge_enable", badgeEnabled);
            badgeType = BadgeType.fromString(JsonHelper.getString(json,"badge_type"), badgeType);
            badgeMaxNumber = JsonHelper.getInt(json, "badge_max_number", badgeMaxNumber);
            badgeBackgroundColour = JsonHelper.getColour(json, "badge_background_colour", badgeBackgroundColour);
            badgeTextColour = JsonHelper.getColour(json, "badge_text_colour", badgeTextColour);
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BadgeConfig) {
            BadgeConfig other = (BadgeConfig) o;
            if (!ObjectsCompat.equals(badgeEnabled, other.badgeEnabled)) return false;
            if (!ObjectsCompat.equals(badgeType, other.badgeType)) return false;
            if (!ObjectsCompat.equals(badgeMaxNumber, other.badgeMaxNumber)) return false;
            if (!ObjectsCompat.equals(badgeBackgroundColour, other.badgeBackgroundColour)) return false;
            if (!ObjectsCompat.equals(badgeTextColour, other.badgeTextColour)) return false;
            return true;
        }
        return false;
    }

    public static BadgeConfig fromJson(JSONObject json) {
        return new BadgeConfig().applyJson(json);
    }

    public boolean isEnabled() {
        return badgeEnabled;
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(badgeEnabled, badgeType, badgeMaxNumber);
    }


}
