/*
 * Parses a feed update into new items, deleted ids and a timestamp. The response may be an object
 * with those keys, or a bare array whose elements are all treated as new items with timestamp 0
 * and no deletions. A failed response gives an empty list, no deletions and a null items array.
 */
package app.model.response;

import app.model.FeedItem;

import com.fenvaza.mallcomm.Helpers.CollectionUtils;
import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiResponse;

import common.Identifiable;

public class DeltaResponse {

    private List<FeedItem> items;
    private int[] deletedIds;
    private long timestamp;
    private JSONArray newItemsJson;

    public DeltaResponse(List<FeedItem> items) {
        this.items = items;
        // Built from a ready list, it has no deletions, timestamp 0 and a null items array.
        this.deletedIds = new int[0];
    }

    public DeltaResponse(ApiResponse obj) {
        if (obj.isSuccess()) {
            if (obj.getObject() != null) {
                JSONObject json = obj.getObject();
                timestamp = JsonHelper.getLong(json, "timestamp");
                newItemsJson = JsonHelper.getArray(json, "new");
                items = FeedItem.parseList(newItemsJson);
                deletedIds = JsonHelper.getIntArray(json, "deleted");
            } else {
                // The raw array is kept as newItemsJson, just as the "new" array is in the object
                // form.
                JSONArray json = obj.getArray();
                timestamp = 0;
                newItemsJson = json;
                items = FeedItem.parseList(json);
                deletedIds = new int[0];
            }
        } else {
            timestamp = 0;
            newItemsJson = null;
            items = Collections.emptyList();
            deletedIds = new int[0];
        }
    }

    public int[] getDeletedIds() {
        return deletedIds;
    }

    public <T extends Identifiable> List<T> getItemsAs() {
        // The cast is unchecked; the list still holds FeedItem objects, so a T they are not fails
        // only when an element is read as T.
        return (List<T>) items;
    }
    public List<FeedItem> getItems() {
        return items;
    }

    public JSONArray getNewItemsJson() {
        return newItemsJson;
    }

    public FeedItem findItem(int id) {
        // Scans items in order and stops at the first one whose id equals the given id.
        return CollectionUtils.findFirst(items, item -> matchesId(id, item));
    }

    private static boolean matchesId(int id, FeedItem item) {
        return item.id == id;
    }
}
