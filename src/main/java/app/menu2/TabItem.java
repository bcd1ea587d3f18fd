/*
 * Models a configurable item built from JSON, with an action kind, colours, free-form data, and
 * paired plain and alternate versions of its title, icon and value. The getters pick between these
 * versions from two flags: selected chooses the alternates, and highlighted chooses the limited
 * title. For RSVP items, loadRsvpState sets the flags from the attendance endpoint. parseList
 * turns a JSON array into an unmodifiable list of items.
 */
package app.menu2;

import android.graphics.Color;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import app.api.ApiEndpoints;
import app.model.FeedItem;
import app.model.response.AttendanceResponse;

import api.ApiResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabItem {
    private       int        id;
    private       String     key           = "";
    private       boolean    selected      = false;
    private       boolean    highlighted   = false;
    private       String     title         = "";
    private       String     titleLimit;
    private       String     titleAlt;
    private       ItemAction action        = ItemAction.none;
    private       String     icon          = "";
    private       String     iconAlt;
    private       String     value         = "";
    private       String     valueAlt;
    /**
     * Nested "data" object; title_limit, value and value_alt are read from here rather than from
     * the top level.
     */
    private       JSONObject data;
    /**
     * Starts with all three colours at 0, which is fully transparent.
     */
    public        ItemColors colors        = new ItemColors();

    /**
     * Order matters here: each alternate falls back to the plain value read just before it. For
     * {"title":"Go"}, titleAlt and titleLimit both become "Go", and iconAlt follows icon in the
     * same way.
     */
    public TabItem(JSONObject object) {
        this.id = JsonHelper.getInt(object, "id", this.id);
        this.key = JsonHelper.getString(object, "key", this.key);
        // A missing type falls back to the string of none, so it parses back to none.
        this.action = ItemAction.parse(JsonHelper.getString(object, "type", this.action.toString()));
        this.data = JsonHelper.getObject(object, "data");

        this.title = JsonHelper.getString(object, "title", this.title);
        this.titleAlt = JsonHelper.getString(object, "title_alt", this.title);
        this.titleLimit = JsonHelper.getString(data, "title_limit", this.title);

        this.icon = JsonHelper.getString(object, "icon", this.icon);
        this.iconAlt = JsonHelper.getString(object, "icon_alt", this.icon);
        this.value = JsonHelper.getString(data, "value", this.value);
        this.valueAlt = JsonHelper.getString(data, "value_alt", this.value);

        JSONObject colorsObj = JsonHelper.getObject(object, "colors");
        this.colors.textColor = JsonHelper.getColour(colorsObj, "text", this.colors.textColor);
        this.colors.backgroundColor = JsonHelper.getColour(colorsObj, "background", this.colors.backgroundColor);
        this.colors.iconColor = JsonHelper.getColour(colorsObj, "icon", this.colors.iconColor);

        // An icon colour with zero alpha, such as the 0 the field starts with, blanks both icons,
        // so hasIcon reports false and getIcon returns "".
        if (Color.alpha(this.colors.iconColor) == 0) {
            this.icon = "";
            this.iconAlt = "";
        }
    }

    /**
     * A null or empty array gives the shared empty list. Entries that are not objects are skipped,
     * so the result can be shorter than the array.
     */
    public static List<TabItem> parseList(JSONArray array) {
        if (array != null && array.length() > 0) {
            List<TabItem> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObj = JsonHelper.getObjectAt(array, i);
                if (itemObj != null) {
                    items.add(new TabItem(itemObj));
                }
            }
            return Collections.unmodifiableList(items);
        }
        return Collections.emptyList();
    }

    public ItemColors getColors() {
        return this.colors;
    }

    public JSONObject getData() {
        return this.data;
    }

    public String getValue() {
        return this.selected ? this.valueAlt : this.value;
    }

    public String getIcon() {
        return this.selected ? this.iconAlt : this.icon;
    }

    public int getId() {
        return this.id;
    }

    public String getKey() {
        return this.key;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public String getTitle() {
        // Selected takes precedence over highlighted. Selected and highlighted gives titleAlt,
        // highlighted alone gives titleLimit, and neither flag gives title.
        return this.selected ? this.titleAlt : this.highlighted ? this.titleLimit : this.title;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public ItemAction getAction() {
        return this.action;
    }

    public boolean hasIcon() {
        // Matches getIcon's choice, so it reports whether the icon that would be returned is
        // non-empty.
        return this.selected ? this.iconAlt.length() > 0 : this.icon.length() > 0;
    }

    /**
     * Acts only for segue_rsvp items, calling execute() on the attendance request. The flags
     * change only when the call succeeds with data: attending sets selected, and a reached limit
     * sets highlighted. A failure leaves both flags as they were.
     */
    public void loadRsvpState(FeedItem item) {
        switch (this.getAction()) {
            case segue_rsvp:
                ApiResponse<AttendanceResponse> attending = ApiEndpoints.EventEndpoints.getSingleAttendingEvent(item).execute();
                if (attending.isSuccess() && attending.getData() != null) {
                    this.selected = attending.getData().isAttending();
                    this.highlighted = attending.getData().isLimitReached();
                }
                break;
        }
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public enum ItemAction {
        none,
        segue_web_action,
        segue_dial,
        segue_rsvp,
        segue_qr_code,
        segue_stream_review,
        segue_add_to_calendar,
        segue_product_order;

        /**
         * Matches exact, lowercase constant names; null or unknown text returns none without
         * reporting, unlike TabActionType.parse.
         */
        public static ItemAction parse(String value) {
            try {
                return ItemAction.valueOf(value);
            } catch (Exception ignored) {
            }
            return none;
        }
    }

    /**
     * Colour ints are written by the TabItem constructor, which shares this package, and are read
     * through the getters.
     */
    public static class ItemColors {
        int textColor;
        int backgroundColor;
        int iconColor;

        public int getBackgroundColor() {
            return this.backgroundColor;
        }

        public int getIconColor() {
            return this.iconColor;
        }

        public int getTextColor() {
            return this.textColor;
        }
    }
}
