/*
 * Parses a successful response's array into feed items; a failure yields an immutable empty list,
 * so getItems is not null after a failed response.
 */
package app.model.response;

import app.model.FeedItem;

import java.util.Collections;
import java.util.List;

import api.ApiResponse;

public class ItemListResponse {

    private List<FeedItem> items;

    public ItemListResponse(ApiResponse obj) {
        if (obj.isSuccess()) {
            items = FeedItem.parseList(obj.getArray());
        } else {
            items = Collections.emptyList();
        }
    }

    public List<FeedItem> getItems() {
        return items;
    }
}
