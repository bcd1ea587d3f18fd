/*
 * Keeps a feed item's raw content_data object and reads fields from it only when a getter is
 * called. Date getters list the generic keys before the type-specific one. The completeness checks
 * need title, content and both dates of one type to be non-empty.
 */
package app.model;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ItemData {
    /**
     * Returned for every null or empty object; its json stays null, so all of its getters query a
     * null object.
     */
    private static final ItemData DEFAULT = new ItemData();
    /**
     * Held by reference, not copied, so later changes to the source object show through the
     * getters.
     */
    public JSONObject json;

    public ItemData() {
    } // NOOP

    public static ItemData parse(JSONObject json) {
        if (json != null && json.length() > 0) {
            ItemData data = new ItemData();
            data.json = json;
            return data;
        }
        return getDefault();
    }

    public static ItemData getDefault() {
        return DEFAULT;
    }

    public String getContent() {
        return JsonHelper.getString(json, "content");
    }

    /**
     * The generic enddate and end_date keys come before event_end_date. The job, news and offer
     * getters below share those generic keys, so one generic date serves every type.
     */
    public String getEventEndDate() {
        return JsonHelper.getFirstString(json, "enddate", "end_date", "event_end_date");
    }

    public String getEventStartDate() {
        return JsonHelper.getFirstString(json, "startdate", "start_date", "event_start_date");
    }

    public String getJobEndDate() {
        return JsonHelper.getFirstString(json, "enddate", "end_date", "job_end_date");
    }

    public String getJobStartDate() {
        return JsonHelper.getFirstString(json, "startdate", "start_date", "job_start_date");
    }

    public String getNewsEndDate() {
        return JsonHelper.getFirstString(json, "enddate", "end_date", "news_end_date");
    }

    public String getNewsStartDate() {
        return JsonHelper.getFirstString(json, "startdate", "start_date", "news_start_date");
    }

    public String getOfferEndDate() {
        return JsonHelper.getFirstString(json, "enddate", "end_date", "offer_end_date");
    }

    public String getOfferStartDate() {
        return JsonHelper.getFirstString(json, "startdate", "start_date", "offer_start_date");
    }

    public List<String> getTags() {
        return JsonHelper.getStringList(json, "tags", Collections.emptyList());
    }

    public String getTitle() {
        return JsonHelper.getString(json, "title");
    }

    /**
     * An empty title or content fails this check and every completeness check below, whatever the
     * dates are.
     */
    public boolean isEventComplete() {
        return getTitle().length() > 0 &&
               getContent().length() > 0 &&
               getEventStartDate().length() > 0 &&
               getEventEndDate().length() > 0;
    }

    public boolean isOfferComplete() {
        return getTitle().length() > 0 &&
               getContent().length() > 0 &&
               getOfferStartDate().length() > 0 &&
               getOfferEndDate().length() > 0;
    }

    public boolean isJobComplete() {
        return getTitle().length() > 0 &&
               getContent().length() > 0 &&
               getJobStartDate().length() > 0 &&
               getJobEndDate().length() > 0;
    }

    public boolean isNewsComplete() {
        return getTitle().length() > 0 &&
               getContent().length() > 0 &&
               getNewsStartDate().length() > 0 &&
               getNewsEndDate().length() > 0;
    }
}
