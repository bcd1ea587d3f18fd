/*
 * Builds one feed entry from a server JSON object. It copies flat fields, picks a row colour from
 * the stream type, and splits the subtitle into headline and detail. It then attaches the parsed
 * configs and raw item data, in that order. Display and time getters prefer values inside the item
 * data and fall back to top-level fields. Static parse and parseList drop entries whose id is not
 * positive. isVisible combines the deleted flag with the start and end window.
 */
package app.model;

import android.graphics.Color;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import app.menu2.TabItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import text.SortKeys;

import api.ApiResponse;

import common.Identifiable;

/**
 * getId satisfies Identifiable; parse and parseList only accept an item when this id is above
 * zero.
 */
public class FeedItem implements Identifiable {
    public ItemConfigs configs;
    public ItemData itemData;
    public StreamType streamType = StreamType.Standard;

    public int id;
    /**
     * Any nonzero value makes isVisible return false, whatever the dates are.
     */
    public int deleted;
    public int templateId;
    public int ticketId;
    public int numberOfViews;
    public int pinned;
    public int exclusive;

    public int important;

    public int showItemAge;

    public int categoryId;
    public int rowColour;
    public int analyticsId;

    public String categoryType = "";
    public String title = "";
    public String subtitle = "";
    public String headline = "";
    public String detail = "";
    public String content = "";
    public String createdDate;
    public String startDate;
    public String endDate;
    public String image;
    public String imageSmall;
    public String thumbnail;
    public String thumbnailLarge;
    public String file;
    public String publishDate;
    public String modifiedDate;
    public String lastViewedAt;
    public String buttonNo;
    public String buttonYes;
    public String buttonNoResponse;
    public String buttonYesResponse;
    public String age;

    public List<String> tags = Collections.emptyList();

    /**
     * Leaves id at 0, so isValid stays false until setId is called. configs and itemData point at
     * the shared defaults, which must not be mutated.
     */
    public FeedItem() {
        configs = ItemConfigs.getDefault();
        itemData = ItemData.getDefault();
    }

    public FeedItem(ApiResponse<FeedItem> response) {
        this(response.getObject());
    }

    /**
     * Every read passes the field's current value as the default, so an absent key keeps the
     * initial value declared above (empty string, null or 0).
     */
    public FeedItem(JSONObject json) {
        id = JsonHelper.getInt(json, "id", 0);
        streamType = StreamType.fromJson(json);

        analyticsId = JsonHelper.getInt(json, "analyticsid", analyticsId);
        // category_id is looked up first, with the categoryid lookup as its default, so the
        // underscored key wins when both exist.
        categoryId = JsonHelper.getInt(json, "category_id", JsonHelper.getInt(json, "categoryid", categoryId));
        categoryType = JsonHelper.getString(json, "category_type", categoryType);
        title = JsonHelper.getString(json, "title", title);
        subtitle = JsonHelper.getString(json, "subtitle", subtitle);
        // Re-applies the value through setSubtitle so that headline and detail get derived;
        // without this call both would stay empty.
        setSubtitle(subtitle);
        content = JsonHelper.getString(json, "content", content);
        tags = SortKeys.sort(JsonHelper.getStringList(json, "tags", Collections.emptyList()));
        deleted = JsonHelper.getInt(json, "deleted", deleted);
        image = JsonHelper.getString(json, "image", image);
        // image_small defaults to the image just read, so image must be read first;
        // thumbnail_large below relies on thumbnail in the same way.
        imageSmall = JsonHelper.getString(json, "image_small", image);
        thumbnail = JsonHelper.getString(json, "thumbnail", thumbnail);
        thumbnailLarge = JsonHelper.getString(json, "thumbnail_large", thumbnail);
        file = JsonHelper.getString(json, "file", file);
        publishDate = JsonHelper.getString(json, "publishdate", publishDate);
        createdDate = JsonHelper.getString(json, "createddate", createdDate);
        modifiedDate = JsonHelper.getString(json, "modifieddate", modifiedDate);
        startDate = JsonHelper.getString(json, "startdate", startDate);
        endDate = JsonHelper.getString(json, "enddate", endDate);
        // A zeroed publish date is replaced by the modified date read just above, so
        // getPublishTime then reports the modification time.
        if ("0000-00-00 00:00:00".equals(publishDate)) {
            publishDate = modifiedDate;
        }
        lastViewedAt = JsonHelper.getString(json, "last_viewed_at", lastViewedAt);
        numberOfViews = JsonHelper.getInt(json, "number_of_views", numberOfViews);
        buttonNo = JsonHelper.getString(json, "button_no", buttonNo);
        buttonYes = JsonHelper.getString(json, "button_yes", buttonYes);
        buttonNoResponse = JsonHelper.getString(json, "button_no_response", buttonNoResponse);
        buttonYesResponse = JsonHelper.getString(json, "button_yes_response", buttonYesResponse);
        templateId = JsonHelper.getInt(json, "templateid", templateId);
        ticketId = JsonHelper.getInt(json, "ticketid", ticketId);
        important = JsonHelper.getInt(json, "important", important);
        pinned = JsonHelper.getInt(json, "pinned", pinned);
        exclusive = JsonHelper.getInt(json, "exclusive", exclusive);
        showItemAge = JsonHelper.getInt(json, "show_item_age", showItemAge);
        age = JsonHelper.getString(json, "age", age);
        // The raw string is checked before any colour is parsed. A missing, empty or 0,0,0 value
        // falls through to the offer colour resource for Offer items and to white for every other
        // type; for example, 0,0,0 on a News item yields Color.WHITE.
        String rowColourString = JsonHelper.getStringOrNull(json, "rowColour");
        if (rowColourString != null && !rowColourString.isEmpty() && !rowColourString.equals("0,0,0")) {
            rowColour = JsonHelper.getColour(json, "rowColour", rowColour);
        } else if (streamType == StreamType.Offer) {
            rowColour = MallcommApplication.getColorRes(R.color.itemStreamRowOfferColour);
        } else {
            rowColour = Color.WHITE;
        }
        // Configs and item data are parsed last because the tag merge below reads itemData. A null
        // or empty object yields the shared default instance.
        configs = ItemConfigs.parse(JsonHelper.getObject(json, "configs"));
        itemData = ItemData.parse(JsonHelper.getObject(json, "content_data"));

        // The shared empty list cannot be added to, so it is replaced instead
        if (tags == (List) Collections.emptyList()) {
            tags = SortKeys.sort(itemData.getTags());
        } else {
            // Item-data tags are appended after the top-level tags, and each group is sorted on
            // its own, so the merged list is not sorted as a whole.
            tags.addAll(SortKeys.sort(itemData.getTags()));
        }
    }

    /**
     * Returns null instead of throwing for a null object, a missing id key or a non-positive id,
     * so callers must check for null.
     */
    public static FeedItem parse(JSONObject json) {
        if (json != null && json.has("id")) {
            FeedItem item = new FeedItem(json);
            if (item.isValid()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Null slots and non-positive ids are skipped. A null or empty array gives the immutable
     * Collections.emptyList(); other input gives a new ArrayList, possibly empty.
     */
    public static List<FeedItem> parseList(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            List<FeedItem> items = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonItem = JsonHelper.getObjectAt(jsonArray, i);
                if (jsonItem != null) {
                    FeedItem item = new FeedItem(jsonItem);
                    if (item.isValid()) {
                        items.add(item);
                    }
                }
            }
            return items;
        }
        return Collections.emptyList();
    }

    public int getAnalyticsId() {
        return analyticsId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Item-data content wins whenever it is non-empty; otherwise the top-level content is used.
     * getDisplayTitle below applies the same rule to the title.
     */
    public String getDisplayContent() {
        String content_data_content = itemData.getContent();
        if (content_data_content.length() == 0) {
            return content;
        }
        return content_data_content;
    }

    public String getDisplayTitle() {
        String content_data_title = itemData.getTitle();
        if (content_data_title.length() == 0) {
            return title;
        }
        return content_data_title;
    }

    /**
     * Top-level dates go through parseServerDate, while the item-data dates in the getters below
     * go through parseDateTime, so the two sources use different parsers.
     */
    public long getCreatedTime() {
        return ApiHelper.toMillis(ApiHelper.parseServerDate(createdDate));
    }

    /**
     * End time falls back once: if the item-data end date converts to 0, the top-level endDate is
     * used. The job, news and offer end getters repeat this with their own keys.
     */
    public long getEventEndTime() {
        long eventEndDateTime = ApiHelper.toMillis(ApiHelper.parseDateTime(itemData.getEventEndDate()));
        if (eventEndDateTime == 0) {
            return getEndTime();
        }
        return eventEndDateTime;
    }

    /**
     * Start time falls back twice, first to startDate and then to createdDate. For example, an
     * event with no item-data start and no startdate reports its creation time. The job, news and
     * offer start getters follow the same chain.
     */
    public long getEventStartTime() {
        long eventStartDateTime = ApiHelper.toMillis(ApiHelper.parseDateTime(itemData.getEventStartDate()));
        if (eventStartDateTime == 0) {
            eventStartDateTime = getStartTime();
        }
        if (eventStartDateTime == 0) {
            eventStartDateTime = getCreatedTime();
        }
        return eventStartDateTime;
    }

    public long getJobEndTime() {
        long jobEndTime = ApiHelper.toMillis(ApiHelper.parseDateTime(itemData.getJobEndDate()));
        if (jobEndTime == 0) {
            return getEndTime();
        }
        return jobEndTime;
    }

    public long getJobStartTime() {
        long jobStartTime = ApiHelper.toMillis(ApiHelper.parseDateTime(itemData.getJobStartDate()));
        if (jobStartTime == 0) {
            jobStartTime = getStartTime();
        }
        if (jobStartTime == 0) {
            jobStartTime = getCreatedTime();
        }
        return jobStartTime;
    }

    public long getLastViewedTime() {
        return ApiHelper.toMillis(ApiHelper.parseServerDate(lastViewedAt));
    }

    public long getModifiedTime() {
        return ApiHelper.toMillis(ApiHelper.parseServerDate(modifiedDate));
    }

    public long getNewsEndTime() {
        long newsEndTime = ApiHelper.toMillis(ApiHelper.parseDateTime(itemData.getNewsEndDate()));
        if (newsEndTime == 0) {
            return getEndTime();
        }
        return newsEndTime;
    }

    public long getNewsStartTime() {
        long newsStartTime = ApiHelper.toMillis(ApiHelper.parseDateTime(itemData.getNewsStartDate()));
        if (newsStartTime == 0) {
            newsStartTime = getStartTime();
        }
        if (newsStartTime == 0) {
            newsStartTime = getCreatedTime();
        }
        return newsStartTime;
    }

    public long getOfferEndTime() {
        long offerEndTime = ApiHelper.toMillis(ApiHelper.parseDateTime(itemData.getOfferEndDate()));
        if (offerEndTime == 0) {
            return getEndTime();
        }
        return offerEndTime;
    }

    public long getOfferStartTime() {
        long offerStartTime = ApiHelper.toMillis(ApiHelper.parseDateTime(itemData.getOfferStartDate()));
        if (offerStartTime == 0) {
            offerStartTime = getStartTime();
        }
        if (offerStartTime == 0) {
            offerStartTime = getCreatedTime();
        }
        return offerStartTime;
    }

    public long getPublishTime() {
        return ApiHelper.toMillis(ApiHelper.parseServerDate(publishDate));
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailLarge() {
        return thumbnailLarge;
    }

    public int getTicketId() {
        return ticketId;
    }

    public boolean hasSubtitle() {
        return getSubtitle().length() > 0;
    }

    public boolean hasThumbnail() {
        return thumbnail != null && thumbnail.length() > 0;
    }

    /**
     * A start or end of 0 counts as open-ended. For example, start 0 with an end an hour ahead is
     * visible now, while any end before now hides the item.
     */
    public boolean isVisible() {
        if (deleted == 0) {
            long starttime = getStartTime();
            long endtime = getEndTime();
            long now = System.currentTimeMillis();
            return (starttime <= now || starttime == 0) && (endtime >= now || endtime == 0);
        }
        return false;
    }

    /**
     * parse and parseList use this check to drop entries without a positive id.
     */
    public boolean isValid() {
        return id > 0;
    }

    /**
     * Asks each action item from configs to load its RSVP state for this item; with the default
     * configs the list is empty and nothing runs.
     */
    public void runActions() {
        for (TabItem action : configs.actionItems) {
            action.loadRsvpState(this);
        }
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFile() {
        return file;
    }

    public long getEndTime() {
        return ApiHelper.toMillis(ApiHelper.parseServerDate(endDate));
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public long getStartTime() {
        return ApiHelper.toMillis(ApiHelper.parseServerDate(startDate));
    }

    public int getRowColour() {
        return rowColour;
    }

    /**
     * This setter and the ones below store an empty string in place of null.
     */
    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public void setImage(String image) {
        this.image = image == null ? "" : image;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail == null ? "" : thumbnail;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    /**
     * If subtitle contains a `#break#` hashtag, then use it to split the
     * subtitle into two chunks, which are then stored in the headline
     * and detail fields.
     * <p/>
     * If splitting fails, the whole subtitle is used as the headline.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle == null ? "" : subtitle;
        if (this.subtitle.contains("#break#")) {
            try {
                // Example: "Sale#break#Today only" gives subtitle "Sale Today only", headline
                // "Sale" and detail "Today only". "Sale#break#" yields one part, since trailing
                // empty parts are dropped.
                String[] parts = this.subtitle.split("#break#");
                this.subtitle = this.subtitle.replace("#break#", " ").trim();
                // The length checks cover a subtitle that is only the marker, which String.split
                // turns into an empty array; headline then takes the cleaned subtitle.
                headline = parts.length >= 1 ? parts[0].trim() : this.subtitle;
                detail = parts.length >= 2 ? parts[1].trim() : "";
            } catch (Exception e) {
                MallcommApplication.reportException(e);
                this.subtitle = this.subtitle.replace("#break#", " ").trim();
                headline = this.subtitle;
                detail = "";
            }
        } else {
            headline = this.subtitle;
            detail = "";
        }
    }
}
