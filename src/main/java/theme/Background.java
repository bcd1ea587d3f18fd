package theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.fenvaza.mallcomm.MallcommApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen background from the server's theme: an image address and/or a colour
 * ({"image": "https://...", "colour": "#RRGGBB"}). Backgrounds are kept by name in the "Theme"
 * preferences, so a later start can draw them without asking the server.
 */
public class Background {
    private static final String PREFS = "Theme";

    public final String image;
    public final String colour;

    public Background(String image, String colour) {
        this.image = image;
        this.colour = colour;
    }

    /**
     * Null when the object holds neither an image nor a colour.
     */
    public static Background fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        String image = json.optString("image", "");
        String colour = json.optString("colour", "");
        if (image.isEmpty() && colour.isEmpty()) {
            return null;
        }
        return new Background(image.isEmpty() ? null : image, colour.isEmpty() ? null : colour);
    }

    public boolean hasImage() {
        return image != null;
    }

    /**
     * The colour as an int, or null when there is none or it cannot be parsed.
     */
    public Integer getColour() {
        try {
            return colour != null ? Color.parseColor(colour) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Background getCached(String name) {
        String json = prefs().getString(name, null);
        try {
            return json != null ? fromJson(new JSONObject(json)) : null;
        } catch (JSONException e) {
            MallcommApplication.reportException(e);
            return null;
        }
    }

    static void cache(String name, Background background) {
        SharedPreferences.Editor editor = prefs().edit();
        if (background == null) {
            editor.remove(name);
        } else {
            try {
                editor.putString(name, new JSONObject().put("image", background.image).put("colour", background.colour).toString());
            } catch (JSONException e) {
                MallcommApplication.reportException(e);
            }
        }
        editor.apply();
    }

    private static SharedPreferences prefs() {
        return MallcommApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
