/*
 * Builds a map reference from a JSON object's map_hash value.
 */
package app.menu2;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

public class MapInfo {
    private final String mapHash;

    private MapInfo(String mapHash) {
        this.mapHash = mapHash;
    }

    /**
     * Returns null when the key is absent. A null json throws from has.
     */
    public static MapInfo fromJson(JSONObject json) {
        if (json.has("map_hash")) {
            String hash = JsonHelper.getString(json, "map_hash", "");
            return new MapInfo(hash);
        }
        return null;
    }
}
