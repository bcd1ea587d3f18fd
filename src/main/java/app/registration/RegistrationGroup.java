package app.registration;

import org.json.JSONObject;

/**
 * A registration group ({"id", "name"}); a missing object gives an empty group.
 */
public class RegistrationGroup {
    private final String id;
    private final String name;

    public RegistrationGroup(JSONObject json) {
        id = json != null ? json.optString("id", "") : "";
        name = json != null ? json.optString("name", "") : "";
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
