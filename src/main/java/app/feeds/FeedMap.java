package app.feeds;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renames a feed's fields to the ones the app reads: the map names, for each app field, the
 * feed's key (a field it does not name keeps its own name).
 */
public class FeedMap {

    private final List<String> fields;
    private final JSONObject keys;

    private FeedMap(List<String> fields, JSONObject keys) {
        this.fields = fields;
        this.keys = keys != null ? keys : new JSONObject();
    }

    public static FeedMap create(List<String> fields, JSONObject keys) {
        return new FeedMap(fields, keys);
    }

    /**
     * A new object with the app's fields that the feed item has.
     */
    public JSONObject apply(JSONObject item) throws JSONException {
        JSONObject mapped = new JSONObject();
        for (String field : fields) {
            String key = keys.optString(field, field);
            if (item != null && item.has(key)) {
                mapped.put(field, item.get(key));
            }
        }
        return mapped;
    }
}
