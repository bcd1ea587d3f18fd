package app.common;

import org.json.JSONObject;

/**
 * Reads an int id from a JSON object.
 */
public interface JsonIntReader {
    int readInt(JSONObject json, String key);
}
