/*
 * The constructor sets up the list as a horizontal, one-item-per-page pager around a
 * PageListState. After that, callers swap the items through setItems or reach the state and layout
 * manager directly.
 */
package app.pages.ui;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import common.PageListState;

import java.util.List;

import pages.ListItem;
import pages.PageAdapter;

/**
 * Shows list items one page at a time: a horizontal list that snaps to each item, with a dot per
 * item below it.
 */
public class PageListHelper {
    private final PageListState listState;
    private final LinearLayoutManager layoutManager;

    public PageListHelper(Context context, LifecycleOwner lifecycleOwner, RecyclerView recyclerView, PageAdapter adapter, List<ListItem> items) {
        // Horizontal and not reversed, so the first item is the leftmost page.
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        listState = new PageListState(adapter, lifecycleOwner);
        // Items are set before the state becomes the view's adapter, so the first layout already
        // has them.
        listState.setItems(items);
        recyclerView.setAdapter(listState);
        recyclerView.addItemDecoration(new PageIndicatorDecoration());
        // The snap helper settles each scroll on a single item, so one page fills the view at a
        // time.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
    }

    public List<ListItem> getItems() {
        return listState.getItems();
    }

    public void setItems(List<ListItem> items) {
        // The decoration, snap helper and layout manager stay as they are; only the rows change.
        listState.setItems(items);
    }

    public PageListState getListState() {
        return listState;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }
}
