/*
 * Describes a remote item feed configured inside a category's list config: content type, view
 * type, field map, URL and background colours. fromJsonOrNull builds one only when all four feed
 * keys are present. loadItems wraps fetchItems in an ApiCall. fetchItems requests the URL, maps
 * each element through the FeedMap, fills a background colour and lets the content type parse it
 * into an item.
 */
package app.model;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.SegueKey;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalvovia.HttpMethod;

import app.cinema.FilmField;
import app.feeds.FeedContentType;
import app.feeds.FeedMap;
import app.feeds.FeedViewType;

import org.json.JSONArray;
import org.json.JSONObject;

import network.ApiCall;
import api.ApiResponse;
import network.ResultStatus;
import common.Identifiable;
import app.common.JsonIntReader;

public class Feed {

    private final FeedContentType contentType;
    private final FeedViewType viewType;
    private final FeedMap feedMap;
    private final String url;
    private List<Integer> bgColours;

    private Feed(@NonNull JSONObject json) {
        contentType = FeedContentType.fromValue(JsonHelper.getString(json, "feed_content_type"));
        viewType = FeedViewType.fromValue(JsonHelper.getString(json, "feed_view_type"));
        feedMap = FeedMap.create(contentType.getMapType(), JsonHelper.getObject(json, "feed_map"));
        url = JsonHelper.getString(json, "feed_url");
        bgColours = JsonHelper.getIntList(json, "feed_bg_colours", Collections.emptyList());
    }

    @Nullable
    public static Feed fromJsonOrNull(@Nullable JSONObject json) {
        // Any exception while checking or constructing, including the one a null argument raises,
        // is reported and null is returned.
        try {
            if (json.has("feed_content_type") && json.has("feed_view_type") && json.has("feed_map") && json.has("feed_url"))
                return new Feed(json);
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }

        return null;
    }

    /**
     * Items come from the given feed's URL, map and content type, while background colours come
     * from this instance's list.
     */
    public ApiCall<List<Identifiable>> loadItems(
            @NonNull Feed feed,
            @NonNull JsonIntReader idReader
    ) {
        return new ApiCall<>(() -> fetchItems(feed, idReader));
    }

    @NonNull
    private ApiResponse fetchItems(@NonNull Feed feed, JsonIntReader idReader) {
        try {
            final var value = JsonHelper.executeRequest(feed.getUrl(), HttpMethod.GET, null, true).getArray();

            // Only an array result is processed; anything else falls through to the Unknown
            // response.
            if (value instanceof JSONArray) {
                final var map = feed.getFeedMap();
                final var items = new ArrayList<Identifiable>();
                final var array = (JSONArray) value;

                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = JsonHelper.getObjectAt(array, i);

                    // Apply the feed map
                    final var mapped = map.apply(json);

                    // Map Background color
                    if (!mapped.has(FilmField.backgroundColour.name())) {
                        // Colours cycle by element index when the mapped item has none: with three
                        // colours, elements 0 to 4 get colours 0, 1, 2, 0, 1; an empty list gives
                        // white to every element.
                        mapped.put(FilmField.backgroundColour.name(), bgColours.size() > 0 ? bgColours.get(i % bgColours.size()) : Color.WHITE);
                    }

                    // Parse JSON
                    final var item = feed.getContentType().parseItem(mapped, idReader);

                    // Elements the content type cannot parse are dropped rather than failing the
                    // whole load.
                    if (item != null) {
                        items.add(item);
                    }
                }

                return ResultStatus.Success.toResponse().withData(items);
            }
        } catch (Exception e) {
            // Any exception is printed and the method returns ResultStatus.Unknown's response, the
            // same as for a non-array result.
            e.printStackTrace();
        }

        return ResultStatus.Unknown.toResponse();
    }

    /**
     * The view type's SegueKey, which ListConfig.getFeedType hands to Category to replace its
     * type.
     */
    public SegueKey getDisplayType() {
        return viewType.getSegueKey();
    }

    public FeedContentType getContentType() {
        return contentType;
    }

    public FeedMap getFeedMap() {
        return feedMap;
    }

    public String getUrl() {
        return url;
    }
}
