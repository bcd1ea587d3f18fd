/*
 * Parses a store list API response into dashboard items, one per array element.
 */
package app.menu2;

import api.ApiResponse;
import app.dashboard.DashboardItem;

import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class StoreList {
    /**
     * Starts as an immutable empty list, so a failed response leaves no items and hasItems returns
     * false.
     */
    private List<DashboardItem> items = Collections.emptyList();

    public StoreList(ApiResponse<StoreList> response) {
        if (response.isSuccess() && response.getArray() != null) {
            JSONArray jsonArray = response.getArray();
            ArrayList<DashboardItem> items = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is parsed on its own. One that throws is reported and skipped, so a
                // bad entry shortens the list instead of losing it all.
                try {
                    items.add(DashboardItem.parse(JsonHelper.getObjectAt(jsonArray, i)));
                } catch (Exception e) {
                    MallcommApplication.reportException(e);
                }
            }
            this.items = items;
        }
    }

    public List<DashboardItem> getItems() {
        return items;
    }

    public boolean hasItems() {
        return items.size() > 0;
    }
}
