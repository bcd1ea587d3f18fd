/*
 * Turns a JSON array of link objects into LinkItem instances, keeping order and skipping entries
 * that getObjectAt returns as null. Equality and hashing rest on the item list alone.
 */
package app.menu2;

import androidx.core.util.ObjectsCompat;

import api.ApiResponse;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
public class EntryList {
    private List<LinkItem> items = new ArrayList<>();

    /**
     * Reads the array without checking isSuccess. A response with no array gives an empty list
     * through the null check in the array constructor.
     */
    public EntryList(ApiResponse<EntryList> response) {
        this(response.getArray());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof EntryList) {
            EntryList other = (EntryList) obj;
            if (!ObjectsCompat.equals(items, other.items)) return false;
            return true;
        }
        return false;
    }

    public EntryList(JSONArray jsonArray) {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = JsonHelper.getObjectAt(jsonArray, i);
                if (object != null) {
                    items.add(new LinkItem(object));
                }
            }
        }
    }

    /**
     * Returns the internal mutable list itself, not a copy.
     */
    public List<LinkItem> getItems() {
        return items;
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(items);
    }
}
