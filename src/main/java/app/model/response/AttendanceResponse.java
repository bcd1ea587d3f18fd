/*
 * Reads the attendance flag, comment and limit flag from a successful response's object. On
 * failure the fields keep Java defaults: false, null and false.
 */
package app.model.response;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import api.ApiResponse;

public class AttendanceResponse {

    private boolean attending;
    private String comment;
    private boolean limitReached;

    public AttendanceResponse(ApiResponse obj) {
        if (obj.isSuccess()) {
            attending = JsonHelper.getBoolean(obj.getObject(), "attending");
            comment = JsonHelper.getString(obj.getObject(), "comment");
            limitReached = JsonHelper.getBoolean(obj.getObject(), "limit_reached");
        }
    }

    public String getComment() {
        return comment;
    }

    public boolean isAttending() {
        return attending;
    }

    public boolean isLimitReached() {
        return limitReached;
    }
}
