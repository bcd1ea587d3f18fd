package app.events;

import app.items.FeedItem;
import app.model.Category;
import app.pages.ui.ListPagerFragment;
import app.screens.StreamDetailsFragment;

import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.api.managers.CategoryManager;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import pages.BasePageFragment;

/**
 * Opening feed items: one item's details page, or a pager over a list of items. An instance is the
 * event a row posts when it is tapped; the page showing the row opens it.
 */
public class NotificationActions {
    public final FeedItem item;

    public NotificationActions(FeedItem item) {
        this.item = item;
    }

    /**
     * Opens the item in its own category, with the items linked to it.
     */
    public void open(NavigationTarget target, String title, List<app.model.FeedItem> linked) {
        target.showFragment(StreamDetailsFragment.newInstance(item.item, item.item2, linked, title));
    }

    public static void openFeedItem(NavigationTarget target, String title, app.model.FeedItem item) {
        Category category = CategoryManager.getInstance().getCategoryById(item.getCategoryId());
        if (category == null) {
            category = new Category(item.getCategoryId());
        }
        target.showFragment(StreamDetailsFragment.newInstance(category, item, Collections.emptyList(), title));
    }

    /**
     * Opens a pager over the items, at the selected one; each page shows one item with the items
     * linked to it.
     */
    public static void showActions(NavigationTarget target, String title, List<FeedItem> items, FeedItem selected, Function<FeedItem, List> linked) {
        target.showFragment(ListPagerFragment.newInstance(selected.item, title, new ListPagerFragment.PageSource() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public BasePageFragment getFragment(int position) {
                FeedItem page = items.get(position);
                return StreamDetailsFragment.newInstance(page.item, page.item2, linked.apply(page), title);
            }

            @Override
            public int getCurrentIndex() {
                return Math.max(0, items.indexOf(selected));
            }
        }));
    }
}
