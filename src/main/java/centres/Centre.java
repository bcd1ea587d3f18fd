package centres;

import org.json.JSONObject;

/**
 * A centre a person can register with: {"id", "name", "country_code"} (the region, UK or US).
 */
public class Centre {
    public final int id;
    public final String name;
    public final String countryCode;

    public Centre(int id, String name, String countryCode) {
        this.id = id;
        this.name = name;
        this.countryCode = countryCode;
    }

    static Centre fromJson(JSONObject json) {
        return new Centre(json.optInt("id", json.optInt("centreid", 0)), json.optString("name", ""), json.optString("country_code", ""));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
