/*
 * Models a lightweight store record parsed from JSON, with an id, a name, domains and channel
 * details, plus helpers to parse a JSON array and to build a list of names. parseList keeps only
 * the non-null entries that pass isValid and returns them as an unmodifiable list.
 */
package app.model;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreSummary {
    public final int localId;
    public final String name;
    public final String displayName;
    public final List<String> storeDomains;
    public final AppChannel details;

    public StoreSummary(JSONObject json) {
        this.localId = JsonHelper.getFirstInt(json, new String[]{ "localid", "local_id", "id" });
        this.name = JsonHelper.getString(json, "store_name", "");
        // displayName reads the same store_name key as name, so the two always hold the same text.
        this.displayName = JsonHelper.getString(json, "store_name", "");
        this.storeDomains = JsonHelper.getStringList(json, "store_domains", Collections.emptyList());
        this.details = AppChannel.fromJson(json);
    }

    public static List<StoreSummary> parseList(JSONArray json) {
        if (json != null && json.length() > 0) {
            List<StoreSummary> list = new ArrayList<>();
            for (int i = 0; i < json.length(); ++i) {
                JSONObject store = JsonHelper.getObjectAt(json, i);
                if (store != null) {
                    StoreSummary newStore = new StoreSummary(store);
                    if (newStore.isValid()) list.add(newStore);
                }
            }
            return Collections.unmodifiableList(list);
        }
        return Collections.emptyList();
    }

    /**
     * With two summaries the result is [allStores, nameA, nameB], and an empty list gives just
     * [noStores]. The header entry moves every store name one position later.
     */
    public static List<String> collectNames(List<StoreSummary> list, String allStores, String noStores) {
        List<String> stringList = new ArrayList<>();
        if (list.size() > 0) {
            stringList.add(allStores);
            for (StoreSummary summary : list) stringList.add(summary.name);
        }
        else {
            stringList.add(noStores);
        }
        return stringList;
    }

    public boolean isValid() {
        // Requires a positive id and a non-empty store_name.
        return this.localId > 0 && this.name.length() > 0;
    }
}
