package data;

import com.fenvaza.mallcomm.Helpers.JsonFileCache;
import com.fenvaza.mallcomm.Helpers.SessionManager2;

import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * The server configuration kept on disk for the signed-in account (bottom bar, menus, dashboard):
 * load() reads it into memory at login, clear() drops it from memory and disk when the
 * configuration or the build changed.
 */
public class DataCache {
    private static final DataCache instance = new DataCache();

    private final Map<JsonFileCache.JsonConfigType, JSONObject> entries = new EnumMap<>(JsonFileCache.JsonConfigType.class);

    public static DataCache getInstance() {
        return instance;
    }

    public synchronized void load() {
        entries.clear();
        String key = SessionManager2.getInstance().getCacheKey();
        for (JsonFileCache.JsonConfigType type : JsonFileCache.JsonConfigType.values()) {
            JSONObject json = JsonFileCache.readJson(type, key);
            if (json != null) {
                entries.put(type, json);
            }
        }
    }

    public synchronized void clear() {
        entries.clear();
        JsonFileCache.clearJsonFiles();
    }
}
