/*
 * Lists the kinds of feed stream, each tied to the lowercase string the server sends in
 * stream_type. Parsing never fails: unknown, null or unparsable input becomes Standard. The label
 * getters map each kind to a string resource. Standard shares the generic resource with the
 * default case.
 */
package app.model;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import org.json.JSONObject;

public enum StreamType {
    Standard(""),
    Job("jobs"),
    Offer("offers"),
    News("news"),
    Event("events");

    /**
     * The wire value, which toString also returns, so name() is needed to get the constant's own
     * name.
     */
    public final String value;

    StreamType(String value) {
        this.value = value;
    }

    /**
     * Values are compared exactly and case-sensitively first; for example, offers gives Offer,
     * while Offers falls through to the valueOf attempt.
     */
    public static StreamType fromString(String string) {
        if (string != null) {
            try {
                for (StreamType streamType : StreamType.values()) {
                    if (streamType.value.equals(string)) {
                        return streamType;
                    }
                }
                // valueOf throws for any string that is not a constant name. That exception is
                // swallowed, and Standard is returned.
                return StreamType.valueOf(string.toLowerCase());
            } catch (Exception ignored) {}
        }
        return Standard;
    }

    /**
     * Faux translation facility to convert StreamType members into
     * their instance titles.
     */
    public String getTitle() {
        // Job, Offer, News and Event each have their own resource. Standard and the default branch
        // share the generic items title, and the two label getters below follow the same split.
        switch (this) {
            case Job:
                return MallcommApplication.getStringRes(R.string.content_type_title_jobs);
            case Offer:
                return MallcommApplication.getStringRes(R.string.content_type_title_offers);
            case News:
                return MallcommApplication.getStringRes(R.string.content_type_title_news);
            case Event:
                return MallcommApplication.getStringRes(R.string.content_type_title_events);
            case Standard:
            default:
                return MallcommApplication.getStringRes(R.string.content_type_title_items);
        }
    }

    public String getExclusiveLabel() {
        switch (this) {
            case Job:
                return MallcommApplication.getStringRes(R.string.exclusive_job);
            case Offer:
                return MallcommApplication.getStringRes(R.string.exclusive_offer);
            case News:
                return MallcommApplication.getStringRes(R.string.exclusive_news);
            case Event:
                return MallcommApplication.getStringRes(R.string.exclusive_event);
            case Standard:
            default:
                return MallcommApplication.getStringRes(R.string.exclusive_content);
        }
    }

    public String getViewMoreLabel() {
        switch (this) {
            case Job:
                return MallcommApplication.getStringRes(R.string.view_more_jobs);
            case Offer:
                return MallcommApplication.getStringRes(R.string.view_more_offers);
            case News:
                return MallcommApplication.getStringRes(R.string.view_more_news);
            case Event:
                return MallcommApplication.getStringRes(R.string.view_more_events);
            case Standard:
            default:
                return MallcommApplication.getStringRes(R.string.view_more_content);
        }
    }

    /**
     * Reads stream_type from the object and passes it to fromString, so the same fallback to
     * Standard applies.
     */
    public static StreamType fromJson(JSONObject json) {
        return fromString(JsonHelper.getString(json, "stream_type", ""));
    }

    @Override
    public String toString() {
        return value;
    }
}
