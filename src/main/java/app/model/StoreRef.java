/*
 * Refers to a store by id and name, read from JSON that may use several key spellings and written
 * back with the plain keys id and name.
 */
package app.model;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import app.json.JsonSerializable;

import org.json.JSONObject;

public class StoreRef implements JsonSerializable {
    public final int storeId;
    public final String name;

    public StoreRef(JSONObject json) {
        this.storeId = JsonHelper.getFirstInt(json, new String[]{ "localid", "local_id", "id" });
        this.name = JsonHelper.getFirstString(json, new String[]{ "store_name", "name" });
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            // The constructor accepts both id and name among its keys, so this output parses back
            // to the same id and name.
            obj.put("id", this.storeId);
            obj.put("name", this.name);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String toString() { return this.toJson().toString(); }
}
