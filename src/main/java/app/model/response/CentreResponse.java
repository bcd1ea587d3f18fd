/*
 * Holds a centre id and its store summaries, parsed from a response or built directly for filtered
 * copies.
 */
package app.model.response;

import app.model.StoreSummary;

import com.fenvaza.mallcomm.Helpers.CollectionUtils;
import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import api.ApiResponse;

public class CentreResponse {
    public final int centreId;
    public final List<StoreSummary> stores;

    public CentreResponse(int centreId, List<StoreSummary> stores) {
        this.centreId = centreId;
        this.stores = stores;
    }

    public CentreResponse filterStores(String name) {
        // Keeps the stores whose storeDomains contain name. If none match, this same response is
        // returned unchanged instead of an empty one.
        List<StoreSummary> result = CollectionUtils.filter(stores, store -> matchesStoreName(name, store));
        if (result.size() > 0) {
            return new CentreResponse(centreId, result);
        } else {
            return this;
        }
    }

    public CentreResponse(ApiResponse obj) {
        if (obj.isSuccess()) {
            JSONObject json = obj.getObject();
            // Takes the first of the two key spellings found in the object.
            centreId = JsonHelper.getFirstInt(json, "centre_id", "centreid");
            stores = StoreSummary.parseList(JsonHelper.getArray(json, "stores"));
        } else {
            centreId = 0;
            // A failed response yields centre id 0 and an immutable empty list, so filterStores on
            // it returns this.
            stores = Collections.emptyList();
        }
    }

    private static boolean matchesStoreName(String name, StoreSummary s) {
        return s.storeDomains.contains(name);
    }
}
