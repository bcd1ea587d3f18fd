/*
 * Holds stores parsed from a response, along with the raw array when the response was a bare
 * array. The filter methods return a new response holding only the matching stores, or this
 * unchanged when none match. Filtered responses carry no raw JSON.
 */
package app.model.response;

import app.model.Store;

import com.fenvaza.mallcomm.Helpers.CollectionUtils;
import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import api.ApiResponse;

public class StoreListResponse {
    public final List<Store> stores;
    public final JSONArray json;

    public StoreListResponse(List<Store> stores) {
        // json is null for responses built from a list, so getJson on a filtered result returns
        // null.
        this.stores = stores;
        json = null;
    }

    public StoreListResponse filterByTags(List<String> tagIds) {
        // Keeps stores with any of the given tags; if none match, the unfiltered response is
        // returned, so the result is never empty unless stores was.
        List<Store> result = CollectionUtils.filter(stores, store -> matchesTags(tagIds, store));
        if (result.size() > 0) {
            return new StoreListResponse(result);
        } else {
            return this;
        }
    }

    public StoreListResponse filterByName(String approxName) {
        List<Store> result = CollectionUtils.filter(stores, store -> matchesName(approxName, store));
        if (result.size() > 0) {
            return new StoreListResponse(result);
        } else {
            return this;
        }
    }

    public StoreListResponse(ApiResponse<StoreListResponse> obj) {
        if (obj.isSuccess()) {
            json = obj.getArray();
            // A top-level array is used first; otherwise stores are read from the object's
            // "stores" key, and json stays null.
            if (json != null) {
                stores = Store.parseList(obj.getArray());
            } else {
                stores = Store.parseList(JsonHelper.getArray(obj.getObject(), "stores"));
            }
        } else {
            stores = Collections.emptyList();
            json = null;
        }
    }

    private static boolean matchesTags(List<String> tagIds, Store store) {
        return store.hasAnyTag(tagIds);
    }

    private static boolean matchesName(String approxName, Store store) {
        return store.storeDomains.contains(approxName);
    }

    private static boolean matchesId(int id, Store store) {
        // Matches on localId, which findStore uses to pick the first store with that id.
        return store.localId == id;
    }

    public JSONArray getJson() {
        return json;
    }

    public Store findStore(int storeId) {
        return CollectionUtils.findFirst(stores, store -> matchesId(storeId, store));
    }

    public boolean hasSingleStoreWithFlag() {
        // True only for exactly one store whose channel is a general consumer one.
        return stores.size() == 1 && stores.get(0).details.isGeneralConsumer();
    }
}
