/*
 * Holds the colours and avatar timestamp for the menu's profile header. It starts with black icons
 * and text on white with a light grey separator, and applyJson overlays values from a JSON object.
 * Equality and hashing cover all six fields.
 */
package app.menu2;

import android.graphics.Color;

import androidx.core.util.ObjectsCompat;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

public class MenuHeaderStyle {
    /**
     * Opaque light grey, the starting separator colour.
     */
    public static final int DEFAULT_SEPARATOR_COLOUR = Color.argb(255, 246, 244, 247);

    public int iconsColour = Color.BLACK;
    public int headerTitleColour = Color.BLACK;
    public int separatorColour = DEFAULT_SEPARATOR_COLOUR;
    public int textColour = Color.BLACK;
    public int backgroundColour = Color.WHITE;
    public long avatarTimestamp;

    /**
     * A null object changes nothing. Colours pass their current value as the fallback, while
     * avatarTimestamp is read with no fallback argument and is replaced on every non-null call.
     * The text colour key is spelled text_color, unlike the other _colour keys.
     */
    public MenuHeaderStyle applyJson(JSONObject json) {
        if (json != null) {
            iconsColour = JsonHelper.getColour(json, "icons_colour", iconsColour);
            headerTitleColour = JsonHelper.getColour(json, "header_title_colour", headerTitleColour);
            separatorColour = JsonHelper.getColour(json, "separating_line_colour", separatorColour);
            textColour = JsonHelper.getColour(json, "text_color", textColour);
            backgroundColour = JsonHelper.getColour(json, "background_colour", backgroundColour);
            avatarTimestamp = JsonHelper.getLong(json, "avatar_timestamp");
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MenuHeaderStyle) {
            MenuHeaderStyle other = (MenuHeaderStyle) obj;
            if (!ObjectsCompat.equals(iconsColour, other.iconsColour)) return false;
            if (!ObjectsCompat.equals(headerTitleColour, other.headerTitleColour)) return false;
            if (!ObjectsCompat.equals(separatorColour, other.separatorColour)) return false;
            if (!ObjectsCompat.equals(textColour, other.textColour)) return false;
            if (!ObjectsCompat.equals(backgroundColour, other.backgroundColour)) return false;
            if (!ObjectsCompat.equals(avatarTimestamp, other.avatarTimestamp)) return false;
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(iconsColour, headerTitleColour, separatorColour, textColour, backgroundColour, avatarTimestamp);
    }
}
