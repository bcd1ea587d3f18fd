/*
 * Represents a role held at a store, read from JSON under roleid, role_id or id and rolename,
 * role_name or name, and written back as id and name.
 */
package app.model;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import app.json.JsonSerializable;

import org.json.JSONObject;

public class StoreRole implements JsonSerializable {
    public final int roleId;
    public final String roleName;
    public StoreRole(JSONObject json) {
        this.roleId = JsonHelper.getFirstInt(json, new String[]{ "roleid", "role_id", "id" });
        this.roleName = JsonHelper.getFirstString(json, new String[]{ "rolename", "role_name", "name" });
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            // The constructor accepts the keys id and name, so toJson output reads back to the
            // same role.
            obj.put("id", this.roleId);
            obj.put("name", this.roleName);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String toString() { return this.toJson().toString(); }
}
