/*
 * Extends a store with configs parsed from its nested configs object, taking the address lines
 * from the top-level store JSON.
 */
package app.model;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import api.ApiResponse;

import org.json.JSONObject;

public class StoreWithConfigs extends Store {
    public final StoreConfigs configs;

    public StoreWithConfigs(JSONObject json) {
        super(json);
        this.configs = StoreConfigs.parse(json, JsonHelper.getObject(json, "configs"));
    }

    public StoreWithConfigs(ApiResponse<StoreWithConfigs> response) {
        this(response.getObject());
    }
}
