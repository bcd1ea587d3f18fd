/*
 * Wraps a FeedItem for the dashboard. getTitle returns the feed item's subtitle, and getSubtitle
 * returns its display title.
 */
package app.dashboard;

import app.model.FeedItem;

public class DashboardEntry {
    private FeedItem wrapped;

    public DashboardEntry(FeedItem feedItem) {
        super();
        this.wrapped = feedItem;
    }

    public String getTitle() {
        return wrapped.getSubtitle();
    }

    public String getSubtitle() {
        return wrapped.getDisplayTitle();
    }

    public FeedItem getWrapped() {
        return wrapped;
    }
}
