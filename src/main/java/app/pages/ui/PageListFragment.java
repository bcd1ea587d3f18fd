/*
 * Abstract base for a page that shows items in a RecyclerView; subclasses supply the adapter
 * through createAdapter. setupList builds a PageListHelper that takes over the items of any
 * previous helper, so a recreated view keeps its data. If there are no items it calls onRefresh;
 * otherwise it restores a saved scroll position. The scroll state is captured from the layout
 * manager in onSaveInstanceState.
 */
package app.pages.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mallcommapp.savills.brightonmarina.R;

import pages.BasePageFragment;
import pages.ListItem;
import pages.PageAdapter;
import common.PageListState;

import java.util.Collections;
import java.util.List;

import uistate.EmptyStateViewModel;

import databinding.ItemPageFragmentBinding2;

public abstract class PageListFragment extends BasePageFragment {
    /**
     * The same view model instance is bound again each time the view is created.
     */
    public final EmptyStateViewModel listState = new EmptyStateViewModel();

    private PageListHelper listHelper;
    /**
     * Layout manager state captured in onSaveInstanceState and applied later by restoreScroll.
     */
    Parcelable savedState = null;
    protected void setupList(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        initList(view, recyclerView);
        // Items from the previous view's helper are passed on; on the first view there are none.
        List prevItems = listHelper != null ? listHelper.getItems() : Collections.emptyList();
        listHelper = new PageListHelper(pageContext, getViewLifecycleOwner(), recyclerView, createAdapter(), prevItems);
        // An empty list triggers a load. Otherwise a saved scroll position is applied in a task
        // posted to run 300 ms later, not right away.
        if (getListState().getItemCount() == 0)
            onRefresh();
        else if (savedState != null)
            view.postDelayed(() -> restoreScroll(), 300);
    }
    protected abstract PageAdapter createAdapter();
    /**
     * Has no effect before setupList has created the helper.
     */
    public void updateItems(List<ListItem> items) {
        if (listHelper != null)
            listHelper.setItems(items);
    }

    @Override
    public PageListState getListState() {
        return listHelper != null ? listHelper.getListState() : null;
    }

    @Override
    public boolean isListEmpty() {
        return true;
    }

    @Override
    public void onShortRefresh() {
        // The list is emptied first so it shows no stale items while onRefresh reloads it.
        if (listHelper != null)
            listHelper.setItems(Collections.emptyList());
        onRefresh();
    }

    @Override
    public boolean canRefreshLong() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without a helper the previously saved state is kept unchanged.
        if (listHelper != null)
            savedState = listHelper.getLayoutManager().onSaveInstanceState();
    }


    @Override    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null)
            loadArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ItemPageFragmentBinding2 binding = DataBindingUtil.inflate(inflater, R.layout.item_page_fragment, container, false);
        View view = binding.getRoot();
        binding.setLifecycleOwner(getViewLifecycleOwner());
        setupList(view);
        binding.setViewModel(listState);
        return view;
    }
    /**
     * Runs only from the task posted in setupList, after the helper has been created.
     */
    private void restoreScroll() {
        listHelper.getLayoutManager().onRestoreInstanceState(savedState);
    }
}
