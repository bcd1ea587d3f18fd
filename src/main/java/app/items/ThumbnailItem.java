/*
 * Image item whose body text is the feed item's display content, with ImageItem's default image
 * binding.
 */
package app.items;

import app.model.Category;
import app.model.FeedItem;

public class ThumbnailItem extends ImageItem {

    public ThumbnailItem(int position, Category category, FeedItem detail) {
        super(position, category, detail);
    }

    @Override
    public String getBody() {
        return item2.getDisplayContent();
    }
}
