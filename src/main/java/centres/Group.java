/*
 * Holds a centre's registration groups, read from an API response. Only a successful response that
 * carries an array is read. Each array element that is a JSON object becomes a RegistrationGroup.
 * Anything else yields an empty, unmodifiable list.
 */
package centres;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.ApiResponse;
import app.registration.RegistrationGroup;

/**
 * The registration groups of a centre and channel (centres/registration_groups: an array of
 * {"id", "name"}).
 */
public class Group {
    private final List<RegistrationGroup> items;

    public Group(ApiResponse<Group> response) {
        List<RegistrationGroup> list = new ArrayList<>();
        JSONArray array = response.isSuccess() ? response.getArray() : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                // Non-object entries are skipped, so getCount can be lower than the array's
                // length.
                if (json != null) list.add(new RegistrationGroup(json));
            }
        }
        items = Collections.unmodifiableList(list);
    }

    public int getCount() {
        return items.size();
    }

    public List<RegistrationGroup> getItems() {
        return items;
    }
}
