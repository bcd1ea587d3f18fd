/*
 * Holds the list display settings read from a category's "config" JSON and exposes them through
 * Category.ListSettings. fromJson returns one shared default instance for null or empty JSON.
 * Otherwise it builds a new instance holding the raw JSON, list options, layout and an optional
 * Feed. Because the default is shared, Category.getConfig swaps it for a new instance before
 * handing it out for changes.
 */
package app.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.SegueKey;

import app.feeds.FeedContentType;
import app.menu2.MapInfo;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ListConfig implements Category.ListSettings {

    /**
     * Created when the class is initialised, so its refinePopupMenu reflects DeviceUtils at that
     * moment.
     */
    private static final ListConfig DEFAULT = new ListConfig();

    @Nullable
    public String json;

    @NonNull
    public List<String> listCategories = Collections.emptyList();

    public int listLimit = 0;

    public boolean refinePopupMenu = DeviceUtils.prefersRefinePopupMenu();
    public boolean detailsPageSwiping = true;

    // Segue loyalty
    @Nullable
    public String loyaltyCentre;

    @Nullable
    public Feed feed;

    @Nullable
    public String qrCodePng;

    public MapInfo layout;

    @NonNull
    public static ListConfig fromJson(@Nullable JSONObject json) {

        // Null or keyless JSON returns the shared default, so callers of this method must not
        // change the fields of what it returns.
        if (json == null || json.length() <= 0) {
            return getDefault();
        }

        final var config = new ListConfig();

        config.json = json.toString();

        // Only the first present key is read, in this priority: list_categories,
        // store_list_categories, item_list_categories; JSON holding both the store_ and item_ keys
        // uses store_.
        if (json.has("list_categories")) {
            config.listCategories = JsonHelper.getStringList(json, "list_categories", config.listCategories);
        } else if (json.has("store_list_categories")) {
            config.listCategories = JsonHelper.getStringList(json, "store_list_categories", config.listCategories);
        } else if (json.has("item_list_categories")) {
            config.listCategories = JsonHelper.getStringList(json, "item_list_categories", config.listCategories);
        }

        if (json.has("list_limit")) {
            config.listLimit = JsonHelper.getInt(json, "list_limit", 0);
        }

        if (json.has("list_refine_popup_menu")) {
            // The device-derived default stays unless the key is present.
            config.refinePopupMenu = JsonHelper.getBoolean(json, "list_refine_popup_menu", config.refinePopupMenu);
        }

        if (json.has("list_details_page_swiping")) {
            config.detailsPageSwiping = JsonHelper.getBoolean(json, "list_details_page_swiping", true);
        }

        if (json.has("segue_centre_loyalty")) {
            config.loyaltyCentre = JsonHelper.getString(json, "segue_centre_loyalty");
        }

        config.qrCodePng = JsonHelper.getStringOrNull(json, "qr_code");

        // Layout
        config.layout = MapInfo.fromJson(json);

        // Feed
        config.feed = Feed.fromJsonOrNull(json);

        return config;
    }

    @Nullable
    public SegueKey getFeedType() {
        // Null when there is no feed or its content type is unsupported, so Category keeps its own
        // type in either case.
        return feed != null && feed.getContentType() != FeedContentType.unsupported ? feed.getDisplayType() : null;
    }

    @NonNull
    public static ListConfig getDefault() {
        return DEFAULT;
    }

    @NonNull
    @Override
    public List<String> getListCategories() {
        return listCategories;
    }

    @Nullable
    @Override
    public String getLoyaltyCentre() {
        return loyaltyCentre;
    }

    @Override
    public boolean isDetailsPageSwiping() {
        return detailsPageSwiping;
    }

    @NonNull
    @Override
    public String getJson() {
        // Returns "" for the shared default, which never stores JSON.
        return json == null ? "" : json;
    }

    @Override
    public boolean isRefinePopupMenu() {
        return refinePopupMenu;
    }

    @Nullable
    @Override
    public Feed getFeed() {
        return feed;
    }

    @Override
    public int getListLimit() {
        return listLimit;
    }

    /**
     * The config's "qr_code" image (null without one).
     */
    @Nullable
    @Override
    public String getQrCodePng() {
        return qrCodePng;
    }
}
