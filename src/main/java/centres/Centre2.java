package centres;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.ApiResponse;

/**
 * The centres open for registration (centres/app_centres: an array of Centre objects), in the
 * server's order; centres without an id are left out.
 */
public class Centre2 {
    private final List<Centre> items;

    public Centre2(List<Centre> items) {
        this.items = items;
    }

    public Centre2(ApiResponse<Centre2> response) {
        List<Centre> list = new ArrayList<>();
        JSONArray array = response.isSuccess() ? response.getArray() : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    Centre centre = Centre.fromJson(json);
                    if (centre.id > 0) list.add(centre);
                }
            }
        }
        items = Collections.unmodifiableList(list);
    }

    public int getCount() {
        return items.size();
    }

    public List<Centre> getItems() {
        return items;
    }
}
