/*
 * Turns server JSON into app values and sends HTTP requests whose answers become ApiResponse
 * objects. Every reader goes through the private get, which follows dotted paths and turns JSON
 * null into Java null. The typed readers then convert that value or fall back to a default. The
 * getFirst variants first ask firstKey for the first key that has a value, then read it the same
 * way. executeRequest opens connections through HttpClientProvider, writes an optional JSON body,
 * reads the body of a success or an error alike, and disconnects any connection it opened. The put
 * helpers write into an existing object and pass any exception to
 * MallcommApplication.reportException.
 */
package com.fenvaza.mallcomm.Helpers;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.fenvaza.mallcomm.MallcommApplication;


import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiResponse;
import app.time.DateTime;
import net.jalvovia.HttpMethod;
import network.HttpClientProvider;

/**
 * JSON readers that never throw: a null object, a missing key or a JSON null gives the default.
 * JSON writers that report exceptions instead of throwing them.
 * Also sends API requests and reads their answers (see ApiResponse for the envelope).
 */
public class JsonHelper {

    /**
     * getDateTime tries these in order and keeps the first that parses: the server's plain form,
     * then ISO 8601 with a zone offset, first without and then with milliseconds.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss.SSSX"};

    // ---- requests

    /**
     * A GET with no body.
     */
    public static ApiResponse executeRequest(String url, boolean useCaches) {
        // A null body means setDoOutput is not called and no Content-Type header is sent.
        return executeRequest(url, HttpMethod.GET, null, useCaches);
    }

    /**
     * Sends the request and reads the answer; a failure to connect or read gives a NetworkIssue
     * response. A JSON body is sent as application/json.
     */
    public static ApiResponse executeRequest(String url, HttpMethod method, JSONObject json, boolean useCaches) {
        // Declared outside the try so that finally can reach it; it stays null when the URL or
        // openConnection throws, and a MalformedURLException, being an IOException, still ends in
        // ApiResponse.error.
        HttpURLConnection connection = null;
        try {
            connection = HttpClientProvider.getInstance().openConnection(new URL(url));
            connection.setRequestMethod(method.name());
            connection.setUseCaches(useCaches);
            if (json != null) {
                // Output has to be enabled before getOutputStream; try-with-resources writes and
                // closes the body before the response code is asked for.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // For status 400 and above HttpURLConnection's getInputStream throws, so the error
            // stream is read instead; it can be null when the server sent no body, and fromHttp
            // then gets "".
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : readToString(new InputStreamReader(in, StandardCharsets.UTF_8));
            return ApiResponse.fromHttp(code, text);
        } catch (IOException e) {
            return ApiResponse.error(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * GETs the URL and parses the answer; a 404 throws FileNotFoundException.
     */
    public static JSONObject fetchJson(String url) throws IOException, JSONException {
        // There is no status check here: for an error status getInputStream throws, and this is
        // how a 404 becomes FileNotFoundException while other errors surface as IOException.
        HttpURLConnection connection = HttpClientProvider.getInstance().openConnection(new URL(url));
        try {
            return new JSONObject(readToString(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads the reader to its end and closes it.
     */
    public static String readToString(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        // The reader is closed in finally, so it is closed even when a read throws.
        try {
            int n;
            while ((n = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, n);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    /**
     * Null when the text is not a JSON object.
     */
    public static JSONObject parse(String text) {
        if (text == null) return null;
        // The JSONObject constructor throws for malformed text and for other JSON values such as
        // "[1,2]", and both give null.
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    // ---- readers

    /**
     * The value under key; a key with dots that the object does not hold as such, e.g.
     * "receiver.profile", is followed as a path through nested objects.
     */
    private static Object get(JSONObject json, String key) {
        // A literal key wins over a path. For "receiver.profile" with no such literal key, the
        // text is split at the first dot and get(optJSONObject("receiver"), "profile") is read; a
        // missing or non-object "receiver" gives null. Longer paths such as "a.b.c" recurse once
        // per dot. A key present with JSON null is not followed as a path, because opt returns
        // JSONObject.NULL rather than null.
        if (json == null || key == null) return null;
        Object value = json.opt(key);
        if (value == null && key.contains(".")) {
            int dot = key.indexOf('.');
            return get(json.optJSONObject(key.substring(0, dot)), key.substring(dot + 1));
        }
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Returns null when no key has a value; callers pass that null on to get, which then yields
     * their default.
     */
    private static String firstKey(JSONObject json, String... keys) {
        for (String key : keys) {
            if (get(json, key) != null) return key;
        }
        return null;
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        // Non-string values come back as their JSON text, e.g. 5 gives "5" and a nested object its
        // JSON.
        Object value = get(json, key);
        return value != null ? value.toString() : defaultValue;
    }

    public static String getStringOrNull(JSONObject json, String key) {
        return getString(json, key, null);
    }

    /**
     * The value of the first key present, or "".
     */
    public static String getFirstString(JSONObject json, String... keys) {
        return getString(json, firstKey(json, keys), "");
    }

    public static String getFirstStringOrNull(JSONObject json, String... keys) {
        return getString(json, firstKey(json, keys), null);
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    /**
     * Numbers and numeric text are read; anything else gives defaultValue.
     */
    public static int getInt(JSONObject json, String key, int defaultValue) {
        // Read through getLong, so booleans count as 1 and 0 and text such as "12.7" gives 12. The
        // narrowing cast keeps the low 32 bits, so 4294967297 (2^32 + 1) gives 1.
        return (int) getLong(json, key, defaultValue);
    }

    public static int getFirstInt(JSONObject json, String... keys) {
        return getInt(json, firstKey(json, keys), 0);
    }

    /**
     * Null when the value is missing or not a number.
     */
    public static Integer getInteger(JSONObject json, String key) {
        Object value = get(json, key);
        // Numbers are truncated by intValue, e.g. 2.9 gives 2. Text goes through Integer.valueOf,
        // so "2.9" gives null here while getInt gives 2.
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value != null ? Integer.valueOf(value.toString().trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static long getLong(JSONObject json, String key) {
        return getLong(json, key, 0L);
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        Object value = get(json, key);
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        if (value == null) return defaultValue;
        try {
            // Text is parsed as a double and truncated toward zero, e.g. " 12.7 " gives 12 and
            // "-3.5" gives -3; text that is not a number gives defaultValue.
            return (long) Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long getFirstLong(JSONObject json, String... keys) {
        return getLong(json, firstKey(json, keys), 0L);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return getBoolean(json, key, false);
    }

    /**
     * true, a non-zero number, "true" or "1" read as true.
     */
    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        Object value = get(json, key);
        if (value instanceof Boolean) return (Boolean) value;
        // Any non-zero number counts, e.g. 0.5 is true.
        if (value instanceof Number) return ((Number) value).doubleValue() != 0;
        if (value == null) return defaultValue;
        String text = value.toString().trim();
        // Other text is false, not the default, e.g. "yes" gives false.
        return text.equalsIgnoreCase("true") || text.equals("1");
    }

    /**
     * "#RRGGBB", "#AARRGGBB" or a colour number.
     */
    public static int getColour(JSONObject json, String key, int defaultValue) {
        Object value = get(json, key);
        // A number is taken as a packed ARGB int.
        if (value instanceof Number) return ((Number) value).intValue();
        if (value == null) return defaultValue;
        String text = value.toString().trim();
        if (text.isEmpty()) return defaultValue;
        try {
            // A missing "#" is added, e.g. "FF0000" becomes "#FF0000". Text that is not hex, such
            // as "red" turned into "#red", makes parseColor throw a NumberFormatException, an
            // IllegalArgumentException, which gives the default.
            return Color.parseColor(text.startsWith("#") ? text : "#" + text);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public static <E extends Enum<E>> E getEnum(JSONObject json, String key, E defaultValue) {
        // The match is exact and case-sensitive. defaultValue must be non-null, because its class
        // supplies the constants that are searched.
        String name = getString(json, key, null);
        if (name != null) {
            for (E e : defaultValue.getDeclaringClass().getEnumConstants()) {
                if (e.name().equals(name)) return e;
            }
        }
        return defaultValue;
    }

    public static JSONObject getObject(JSONObject json, String key) {
        Object value = get(json, key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    public static JSONObject getObjectAt(JSONArray array, int index) {
        // optJSONObject gives null for an index out of range or for an element that is not an
        // object.
        return array != null ? array.optJSONObject(index) : null;
    }

    public static JSONArray getArray(JSONObject json, String key) {
        Object value = get(json, key);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    /**
     * The object under key made by parser, or null without one.
     */
    public static <T> T parseObject(Function<JSONObject, T> parser, JSONObject json, String key) {
        JSONObject value = getObject(json, key);
        return value != null ? parser.apply(value) : null;
    }

    /**
     * Each element of the array under key made by mapper; defaultValue without an array.
     */
    public static <T> List<T> getList(JSONObject json, String key, List<T> defaultValue, Function<Object, T> mapper) {
        JSONArray array = getArray(json, key);
        if (array == null) return defaultValue;
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // opt hands the mapper each raw element; getStringList maps them with String.valueOf,
            // so 7 becomes "7".
            list.add(mapper.apply(array.opt(i)));
        }
        return list;
    }

    public static List<String> getStringList(JSONObject json, String key, List<String> defaultValue) {
        return getList(json, key, defaultValue, String::valueOf);
    }

    public static List<Integer> getIntList(JSONObject json, String key, List<Integer> defaultValue) {
        JSONArray array = getArray(json, key);
        if (array == null) return defaultValue;
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optInt gives 0 for an element that is neither a number nor numeric text.
            list.add(array.optInt(i));
        }
        return list;
    }

    /**
     * An empty array without a value.
     */
    public static int[] getIntArray(JSONObject json, String key) {
        JSONArray array = getArray(json, key);
        // Without an array the length is 0, so the loop never runs and array is never
        // dereferenced.
        int[] values = new int[array != null ? array.length() : 0];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optInt(i);
        }
        return values;
    }

    /**
     * A server date (UTC "yyyy-MM-dd HH:mm:ss", or ISO 8601); an empty DateTime when missing.
     */
    public static DateTime getDateTime(JSONObject json, String key) {
        String text = getString(json, key, null);
        if (text != null) {
            for (String pattern : DATE_PATTERNS) {
                // Each pattern is parsed in UTC; text that fits none of them gives an empty
                // DateTime, just as a missing key does.
                DateTime date = DateTime.parse(TimeZone.getTimeZone("UTC"), pattern, text);
                if (!date.isEmpty()) return date;
            }
        }
        return DateTime.empty();
    }

    public static DateTime getFirstDate(JSONObject json, String... keys) {
        // When no key is present, firstKey gives null, getString returns null and the result is an
        // empty DateTime.
        return getDateTime(json, firstKey(json, keys));
    }

    public static void putInt(@NonNull JSONObject json, @NonNull String name, int value) {
        try {
            json.put(name, value);
        } catch (Exception e) {
            // A failure is reported and json keeps its previous contents for name.
            MallcommApplication.reportException(e);
        }

    }

    public static void putStringList(@NonNull JSONObject json, @NonNull String name, @NonNull List<String> value) {
        try {
            JSONArray array = new JSONArray();
            for (String str : value) {
                array.put(str);
            }
            // An empty list writes no key at all, so the reader of the object sees the key missing
            // rather than [].
            if (array.length()>0) {
                json.put(name, array);
            }
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }

    }
}
