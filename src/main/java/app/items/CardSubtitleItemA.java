/*
 * Content item whose body is the feed item's display content and whose subtitle passes the news
 * start and end times to the inherited time-range formatter.
 */
package app.items;

import app.model.Category;
import app.model.FeedItem;

public class CardSubtitleItemA extends ContentItem {

    public CardSubtitleItemA(int position, Category category, FeedItem detail) {
        super(position, category, detail);
    }

    @Override
    public String getBody() {
        return item2.getDisplayContent();
    }

    public String buildSubtitle() {
        return formatTimeRange(item2.getNewsStartTime(), item2.getNewsEndTime());
    }
}
