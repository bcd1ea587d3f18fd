/*
 * What JsonList elements implement so that toJson can write them out.
 */
package app.json;

import org.json.JSONObject;

public interface JsonSerializable {
    JSONObject toJson();
}
