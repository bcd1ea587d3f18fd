/*
 * Content item whose body is the feed item's display content and whose label passes the offer
 * start and end times, not the news times, to the inherited time-range formatter.
 */
package app.items;

import app.model.Category;
import app.model.FeedItem;

public class CardSubtitleItemB extends ContentItem {

    public CardSubtitleItemB(int position, Category category, FeedItem detail) {
        super(position, category, detail);
    }

    @Override
    public String getBody() {
        return item2.getDisplayContent();
    }

    public String buildLabel() {
        return formatTimeRange(item2.getOfferStartTime(), item2.getOfferEndTime());
    }
}
