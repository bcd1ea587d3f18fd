package b9;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

/**
 * A named choice of a menu product; one choice of a group may be the default.
 */
public class Entry {
    private final String name;
    private final boolean isDefault;

    public Entry(JSONObject json) {
        name = JsonHelper.getString(json, "name");
        isDefault = JsonHelper.getBoolean(json, "default");
    }

    public String getName() {
        return name;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
