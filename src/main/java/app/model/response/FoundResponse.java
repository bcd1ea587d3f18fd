/*
 * Holds whether a successful response reported "found"; any failure yields false.
 */
package app.model.response;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import api.ApiResponse;

public class FoundResponse {
    public final boolean found;
    public FoundResponse(ApiResponse obj) {
        if (obj.isSuccess()) {
            found = JsonHelper.getBoolean(obj.getObject(), "found");
        } else {
            found = false;
        }
    }
}
