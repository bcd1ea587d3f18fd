/*
 * Image feed item that adds nothing to ImageItem, so images bind with its default null scale type.
 */
package app.items;

import app.model.Category;
import app.model.FeedItem;

public class BasicImageItem extends ImageItem {

    public BasicImageItem(int position,
                          Category category,
                          FeedItem detail) {
        super(position, category, detail);
    }
}
