/*
 * Wraps the JSON object of a config API response and answers flag and string-list lookups against
 * it. A failed response, or one with no object, leaves an empty object, so lookups then find
 * nothing.
 */
package app.menu2;

import api.ApiResponse;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ConfigReader {
    private final JSONObject data;

    public ConfigReader(ApiResponse<ConfigReader> response) {
        if (response.isSuccess() && response.getObject() != null) {
            data = response.getObject();
        } else {
            data = new JSONObject();
        }
    }

    /**
     * String keys pass through, enum keys use name() rather than any toString override, and
     * anything else uses toString. A null key throws.
     */
    private static String keyToString(Object key) {
        if (key instanceof String) {
            return (String) key;
        }
        if (key instanceof Enum<?>) {
            Enum<?> enumKey = (Enum<?>) key;
            return enumKey.name();
        }
        return key.toString();
    }

    // All parts but the last walk down nested objects; the last names the flag.
    public boolean hasFlag(Object ...keyParts) {
        JSONObject parent = data;
        for (int i = 0; i < keyParts.length - 1; i++ ) {
            parent = JsonHelper.getObject(parent, keyToString(keyParts[i]));
        }
        // With no key parts the index keyParts.length - 1 is -1 and throws, so callers pass at
        // least one part.
        return JsonHelper.getBoolean(parent, keyToString(keyParts[keyParts.length - 1]));
    }

    public List<String> getStringList(Object key) {
        return JsonHelper.getStringList(data, keyToString(key), Collections.emptyList());
    }
}
