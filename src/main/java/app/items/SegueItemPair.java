/*
 * Groups two action tabs into one list row, wrapping each tab in a presenter built from either a
 * feed item or a store.
 */
package app.items;

import common.Identifiable;

import app.menu2.TabItem;

import app.model.FeedItem;
import app.model.StoreWithConfigs;

public class SegueItemPair
        implements Identifiable {

    public final SegueItemPresenter first;
    public final SegueItemPresenter second;

    public SegueItemPair(FeedItem detail, TabItem left, TabItem right) {
        this.first = new SegueItemPresenter(detail, left);
        this.second = new SegueItemPresenter(detail, right);
    }

    public SegueItemPair(StoreWithConfigs parent, TabItem left, TabItem right) {
        this.first = new SegueItemPresenter(parent, left);
        this.second = new SegueItemPresenter(parent, right);
    }

    @Override
    public int getId() {
        // The pair takes the left tab's id as its own, so two rows with the same left tab share an
        // id.
        return first.getId();
    }

    public SegueItemPresenter getFirst() {
        return first;
    }

    public SegueItemPresenter getSecond() {
        return second;
    }
}
