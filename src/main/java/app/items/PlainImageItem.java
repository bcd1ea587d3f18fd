/*
 * Image item with no overrides; it binds images exactly as ImageItem does, with no scale type.
 */
package app.items;

import app.model.Category;
import app.model.FeedItem;

public class PlainImageItem
        extends ImageItem {

    public PlainImageItem(int position, Category category, FeedItem detail) {
        super(position,
                category,
                detail);
    }
}
