package pages;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.ActionMenu;
import com.fenvaza.mallcomm.MallcommApplication;

import app.events.NotificationActions;
import app.fragment.CategoryFragment;
import app.model.Category;

import common.PageListState;
import common.Callback;

import app.items.FavouriteStoreItem;
import app.items.FeedItem;
import app.screens.LocalDetailsFragment;

import events.DataChangeEvent;

import favourites.FavouriteEvent;

import filters.ItemFilter;

import api.ApiResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A category page whose content is a list of rows. Subclasses load it in loadData, which runs on
 * every refresh; the key of the page (makeTag) is also its screen name.
 */
public abstract class BasePageFragment extends CategoryFragment {
    public boolean wrapInScrollView = true;
    protected Context pageContext;
    private Fragment hostFragment;
    /**
     * A page hosted by a pager is shown only between onPageShown and onPageHidden; any other page
     * is shown while it is resumed.
     */
    private boolean pageShown = true;

    public BasePageFragment() {
        super();
    }

    public BasePageFragment(String tag) {
        super();
        setLogTag(tag);
    }

    /** Loads the page's content. Called on each refresh, including the first load. */
    public void loadData() {
    }

    /**
     * A freshly fetched category replaces the page's own.
     */
    public void applyCategoryResponse(ApiResponse response) {
        if (response.isSuccess() && response.getData() instanceof Category) {
            setCategory((Category) response.getData());
        }
    }

    public PageListState getListState() {
        return null;
    }

    public void forEachItem(Callback<ListItem> callback) {
        PageListState state = getListState();
        if (state != null) {
            state.forEachItem(callback);
        }
    }

    public int countItemsMatching(ItemFilter filter) {
        int[] count = {0};
        forEachItem(item -> {
            if (filter.matches(item)) {
                count[0]++;
            }
        });
        return count[0];
    }

    public void setHostFragment(Fragment hostFragment) {
        this.hostFragment = hostFragment;
        this.pageShown = false;
    }

    public Fragment getHostFragment() {
        return hostFragment;
    }

    public void onPageShown() {
        pageShown = true;
        if (isResumed()) {
            onShown();
        }
    }

    public void onPageHidden() {
        pageShown = false;
        resetScroll();
    }

    public boolean isPageVisible() {
        return pageShown && isResumed();
    }

    /** Called when the page becomes visible to the user. */
    public void onShown() {
    }

    /** Called when the page is no longer visible, so the next showing starts from the top. */
    public void resetScroll() {
    }

    public void startLoading() {
        showRefreshing();
    }

    public void finishLoading() {
        hideRefreshing();
    }

    public void showLoadError() {
        if (getContext() != null) {
            Toast.makeText(getContext(), MallcommApplication.isNetworkAvailable()
                    ? R.string.error_occoured : R.string.requires_active_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    public String getEmptyTitle() {
        return null;
    }

    public String getEmptyMessage() {
        return null;
    }

    public String getEmptyAction() {
        return null;
    }

    public boolean supportsSearch() {
        return false;
    }

    public boolean supportsRefresh() {
        return false;
    }

    /** A page with a search bar shows it all the time, so it offers no search action. */
    public boolean hasSearchBar() {
        return false;
    }

    public boolean showsFilters() {
        return true;
    }

    public boolean showsPageHeader() {
        return true;
    }

    /**
     * A page's own back hook, apart from handleBackPressed (which back runs first): nothing in the
     * app calls it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isActionActive(ActionMenu.ActionType type) {
        return false;
    }

    @Override
    public boolean canHandleAction(ActionMenu.ActionType type) {
        switch (type) {
            case Search:
                return supportsSearch() && !hasSearchBar();
            default:
                return super.canHandleAction(type);
        }
    }

    @Override
    public boolean isListEmpty() {
        return supportsRefresh();
    }

    @Override
    public boolean canRefreshLong() {
        return false;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(DataChangeEvent event) {
    }

    /**
     * A tapped feed row opens its details from the page that shows it in a tab, with the page's
     * other rows as its linked items; where the category asks for swiping, in a pager over the
     * page's rows. A page inside a pager leaves the tap to the pager, which reads the same rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemSelected(NotificationActions action) {
        if (isPageVisible() && getListData() != null && hostFragment == null) {
            List<FeedItem> rows = new ArrayList<>();
            // One row an item: a details page shows its own item in more than one row.
            Set<Integer> ids = new HashSet<>();
            forEachItem(row -> {
                FeedItem item = row.getAs(FeedItem.class);
                if (item != null && ids.add(item.getId())) {
                    rows.add(item);
                }
            });
            if (getCategory().getSettings().isDetailsPageSwiping() && rows.contains(action.item)) {
                NotificationActions.showActions(getListData(), null, rows, action.item, page -> linkedTo(rows, page));
            } else {
                action.open(getListData(), null, linkedTo(rows, action.item));
            }
        }
    }

    /** The rows other than the item (by id), as the items linked to it. */
    private static List<app.model.FeedItem> linkedTo(List<FeedItem> rows, FeedItem item) {
        List<app.model.FeedItem> linked = new ArrayList<>();
        for (FeedItem row : rows) {
            if (row.getId() != item.getId()) {
                linked.add(row.item2);
            }
        }
        return linked;
    }

    /**
     * A tapped store row opens the store's details the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoreSelected(FavouriteEvent event) {
        if (isPageVisible() && getListData() != null) {
            FavouriteStoreItem store = event.getItem();
            getListData().showFragment(LocalDetailsFragment.newInstance(store.item, store.source.name, store.getId()));
        }
    }

    @Override
    public String getScreenName() {
        return makeTag();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        pageContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageShown) {
            onShown();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
