/*
 * Reads a centre's rating, comment, state and ids from an API response. A review-dialog config is
 * built on both branches, so config is never null, even when the response has no object.
 */
package app.model;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import app.menu2.ReviewDialogConfig;

import org.json.JSONObject;

import api.ApiResponse;

public class CentreFeedback {
    public int centreId;
    public int streamId;
    public int rating = 0;
    public int state = 0;
    public ReviewDialogConfig config;
    public String comment = "";

    public CentreFeedback(ApiResponse<CentreFeedback> response) {
        JSONObject json = response.getObject();
        if (json != null) {
            centreId = JsonHelper.getInt(json, "centreid", 0);
            streamId = JsonHelper.getInt(json, "streamid", 0);
            rating = JsonHelper.getInt(json, "rating", rating);
            comment = JsonHelper.getString(json, "comment", comment);
            state = JsonHelper.getInt(json, "state", state);
            config = new ReviewDialogConfig(JsonHelper.getObject(json, "config"));
        } else {
            config = new ReviewDialogConfig(null);
        }
    }

    /**
     * Any positive stream id counts as a stream; zero or a negative id means none.
     */
    public boolean hasStream() {
        return streamId > 0;
    }
}
