/*
 * Stand-in for the app's server (part of the server stand-in, see StandinServer): the server's data, kept in memory and
 * seeded from seed.json beside this class. Tests read it through the finders and table(name).
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class StandinData {

    private final JSONObject db;

    public StandinData(JSONObject seed) {
        this.db = seed;
    }

    public static StandinData fromSeed() throws IOException, JSONException {
        try (InputStream in = StandinData.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new StandinData(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        }
    }

    // ---- read access (also for tests) ----

    /** A collection of the data by its seed name (profiles, stores, awards, rsvps, ...); created empty if absent. */
    public synchronized JSONArray table(String name) {
        JSONArray array = db.optJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            put(db, name, array);
        }
        return array;
    }

    public synchronized JSONObject object(String name) {
        JSONObject object = db.optJSONObject(name);
        return object != null ? object : new JSONObject();
    }

    public String string(String name) {
        return db.optString(name, "");
    }

    public JSONObject food() {
        return object("food");
    }

    public synchronized JSONObject findProfile(String email) {
        for (JSONObject p : rows(table("profiles"))) {
            if (p.optString("email").equalsIgnoreCase(email == null ? "" : email.trim())) return p;
        }
        return null;
    }

    public synchronized JSONObject findProfile(int id) {
        return find(table("profiles"), "id", id);
    }

    public synchronized JSONObject findProfileByUuid(String uuid) {
        return find(table("profiles"), "uuid", uuid);
    }

    public synchronized JSONObject findAward(String uuid) {
        return find(table("awards"), "uuid", uuid);
    }

    public synchronized JSONObject findOrder(String orderRef) {
        return find(food().optJSONArray("orders"), "orderRef", orderRef);
    }

    public synchronized JSONObject findStore(int localId) {
        return find(table("stores"), "localid", localId);
    }

    public synchronized JSONObject findCategory(int id) {
        return find(table("categories"), "id", id);
    }

    public synchronized JSONObject findItem(int id) {
        return find(table("items"), "id", id);
    }

    // ---- helpers shared by the services ----

    static List<JSONObject> rows(JSONArray array) {
        List<JSONObject> result = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) result.add(o);
            }
        }
        return result;
    }

    static JSONObject find(JSONArray array, String key, Object value) {
        for (JSONObject o : rows(array)) {
            Object v = o.opt(key);
            if (v != null && String.valueOf(v).equals(String.valueOf(value))) return o;
        }
        return null;
    }

    static boolean remove(JSONArray array, JSONObject row) {
        for (int i = 0; i < array.length(); i++) {
            if (array.opt(i) == row) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) put(o, (String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    static List<String> keys(JSONObject o) {
        List<String> keys = new ArrayList<>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) keys.add(it.next());
        return keys;
    }

    /** A shallow copy, so that extra output fields leave the stored row alone. */
    static JSONObject copy(JSONObject o) {
        JSONObject out = new JSONObject();
        for (String key : keys(o)) put(out, key, o.opt(key));
        return out;
    }

    static JSONArray arr(List<?> values) {
        JSONArray a = new JSONArray();
        for (Object v : values) a.put(v);
        return a;
    }

    synchronized int nextId(String table, String key) {
        int max = 0;
        for (JSONObject o : rows(table(table))) max = Math.max(max, o.optInt(key));
        return max + 1;
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    static String uuid() {
        return UUID.randomUUID().toString();
    }
}
