package app.feeds;

import com.fenvaza.mallcomm.Helpers.SegueKey;

/**
 * How a category's feed is shown ("feed_view_type"): the category then opens as that type.
 */
public enum FeedViewType {
    list(SegueKey.segue_rss);

    private final SegueKey segueKey;

    FeedViewType(SegueKey segueKey) {
        this.segueKey = segueKey;
    }

    /**
     * Every value opens as a list.
     */
    public static FeedViewType fromValue(String value) {
        return list;
    }

    public SegueKey getSegueKey() {
        return segueKey;
    }
}
