package app.json;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.ArrayList;
import java.util.function.Function;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list read from a JSON array of objects, each made into an element by a factory, and written
 * back as a JSON array. Equality is the list's: the same elements in the same order.
 */
public class JsonList<T extends JsonSerializable> extends ArrayList<T> {

    public JsonList() {
    }

    /**
     * A null array gives an empty list.
     */
    public JsonList(JSONArray array, Function<JSONObject, T> factory) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                add(factory.apply(JsonHelper.getObjectAt(array, i)));
            }
        }
    }

    /**
     * The first element that matches, or null.
     */
    public T find(Predicate<T> predicate) {
        for (T item : this) {
            if (predicate.test(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Puts replacement in the place of item; nothing changes when item is not in the list.
     */
    public void replace(T item, T replacement) {
        int index = indexOf(item);
        if (index >= 0) {
            set(index, replacement);
        }
    }

    public JSONArray toJson() {
        JSONArray array = new JSONArray();
        for (T item : this) {
            array.put(item.toJson());
        }
        return array;
    }
}
