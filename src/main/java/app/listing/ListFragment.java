/*
 * Base page for lists that keeps a header and a main ItemListBuilder and binds each to a
 * RecyclerBinder over the recycler_view_header and recycler_view views when the view is built.
 * setupRecycler calls loadData when the main builder is empty and otherwise restores the scroll
 * state taken in onSaveInstanceState. A refresh clears both builders and loads again, and the
 * search action toggles searchState, which is bound into the layout. Subclasses provide the
 * adapter through createAdapter.
 */
package app.listing;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.ActionMenu;

import databinding.ItemListFragmentBinding;

import common.Callback;

import filters.ItemFilter;

import org.greenrobot.eventbus.EventBus;

import uistate.EmptyStateViewModel;
import uistate.SearchState;

import pages.BasePageFragment;
import pages.ListHost;
import pages.ListItem;
import pages.PageAdapter;
import common.PageListState;

public abstract class ListFragment extends BasePageFragment {
    private RecyclerBinder headerAdapter;
    private RecyclerBinder mainAdapter;
    public final ListHost listHost;
    /**
     * The builders outlive the view; the binders made in setupRecycler read from them, so a
     * non-empty main builder skips reloading.
     */
    private ItemListBuilder headerFilter = new ItemListBuilder();
    private ItemListBuilder mainFilter = new ItemListBuilder();
    public final EmptyStateViewModel listOptions = new EmptyStateViewModel();
    private boolean refreshing = false;
    public final SearchState searchState = new SearchState(0);
    /**
     * Scroll state of the main list, kept in this field rather than in the Bundle, so it only
     * applies when this same fragment instance builds its view again.
     */
    Parcelable savedState = null;

    /**
     * The no-argument constructor makes a ListHost for this fragment; the other constructor uses
     * the host it is given.
     */
    public ListFragment() {
        super();
        this.listHost = new ListHost(this);
    }

    public void clearFilters() {
        this.headerFilter.clear();
        this.mainFilter.clear();
    }

    /**
     * addFilter and removeFilter both return the main builder's size after the change.
     */
    public int addFilter(ItemFilter filter) {
        this.mainFilter.applyFilter(filter);
        return this.mainFilter.size();
    }

    public int removeFilter(ItemFilter filter) {
        this.mainFilter.refineFilter(filter);
        return this.mainFilter.size();
    }

    protected void inflateFooter(View view, int layoutId, ViewStub.OnInflateListener listener) {
        ViewStub stub;
        // Does nothing when view is null or has no floating_footer stub; the listener is set
        // before inflate() so it fires for this inflation, and a null listener is skipped by
        // invokeInflateListener.
        if (!(view == null || (stub = (ViewStub) view.findViewById(R.id.floating_footer)) == null)) {
            stub.setLayoutResource(layoutId);
            stub.setOnInflateListener((inflatedStub, inflated) -> invokeInflateListener(listener, inflatedStub, inflated));
            stub.inflate();
        }
    }

    @Override
    public PageListState getListState() {
        // Null until setupRecycler has created the main binder, or when the layout has no
        // recycler_view.
        RecyclerBinder recyclerBinder = this.mainAdapter;
        if (recyclerBinder != null) {
            return recyclerBinder.getListState();
        }
        return null;
    }

    @Override
    public void onRefresh() {
        // The flag is true only while clearFilters and loadData run synchronously. isRefreshing()
        // therefore distinguishes a refresh from a first load only within that call, and anything
        // loadData defers sees false.
        this.refreshing = true;
        clearFilters();
        loadData();
        this.refreshing = false;
    }

    /**
     * If the header binder does not exist yet, setupRecycler picks up the new builder when it
     * creates one.
     */
    public void setHeaderFilter(ItemListBuilder filter) {
        this.headerFilter = filter;
        RecyclerBinder recyclerBinder = this.headerAdapter;
        if (recyclerBinder != null) {
            recyclerBinder.setListBuilder(filter);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.mainAdapter != null) {
            this.savedState = this.mainAdapter.getLayoutManager().onSaveInstanceState();
        }
    }

    public void setFilter(ItemListBuilder filter) {
        // Rows of a replaced builder are unregistered from the event bus; passing the current
        // builder again leaves its rows registered.
        if (filter != this.mainFilter) {
            unregisterRows(this.mainFilter);
        }
        this.mainFilter = filter;
        if (this.mainAdapter != null) {
            this.mainAdapter.setListBuilder(filter);
        }
    }

    @Override
    public void onDestroy() {
        // Only the main builder's rows are unregistered here; header rows are not.
        unregisterRows(this.mainFilter);
        super.onDestroy();
    }

    /**
     * Rows that listen on the event bus stop listening once the page no longer shows them.
     */
    private static void unregisterRows(ItemListBuilder rows) {
        for (ListItem row : rows.getRows()) {
            if (EventBus.getDefault().isRegistered(row.getKey())) {
                EventBus.getDefault().unregister(row.getKey());
            }
        }
    }

    protected void setupRecycler(View view) {
        initSwipeRefresh(view);
        RecyclerView headerView = (RecyclerView) view.findViewById(R.id.recycler_view_header);
        if (headerView != null) {
            // Each binder gets its own createAdapter() instance, and either one is skipped when
            // its view is absent from the layout.
            this.headerAdapter = new RecyclerBinder(this.pageContext, getViewLifecycleOwner(), headerView, createAdapter(), this.headerFilter);
        }
        RecyclerView mainView = (RecyclerView) view.findViewById(R.id.recycler_view);
        if (mainView != null) {
            this.mainAdapter = new RecyclerBinder(this.pageContext, getViewLifecycleOwner(), mainView, createAdapter(), this.mainFilter);
        }
        // An empty main builder means nothing has been loaded yet; otherwise the rows are kept and
        // only the scroll position is restored.
        if (this.mainFilter.size() == 0) {
            loadData();
        } else if (this.savedState != null) {
            // restore the scroll position once the list has been laid out again
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ListFragment.this.mainAdapter != null) {
                        ListFragment.this.mainAdapter.getLayoutManager().onRestoreInstanceState(ListFragment.this.savedState);
                    }
                }
            }, 300L);
        }
    }

    public void showFilterPopup(ItemList list, Callback<Boolean> callback) {
        if (this.headerAdapter != null) {
            this.headerAdapter.showPopup(list, callback);
        }
    }

    @Override
    public void handleAction(ActionMenu.ActionType type) {
        switch (type) {
            // Search is handled here and reported by isActionActive from searchState; every other
            // action goes to the base class.
            case Search:
                this.searchState.toggle();
                return;
            default:
                super.handleAction(type);
                return;
        }
    }

    @Override
    public void forEachItem(Callback<ListItem> callback) {
        // Header rows are visited before the rows the base class visits.
        PageListState listState = this.headerAdapter != null ? this.headerAdapter.getListState() : null;
        if (listState != null) {
            listState.forEachItem(callback);
        }
        super.forEachItem(callback);
    }

    @Override
    public boolean isActionActive(ActionMenu.ActionType type) {
        switch (type) {
            case Search:
                return this.searchState.isActive();
            default:
                return super.isActionActive(type);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            // loadArguments runs only when arguments were supplied.
            loadArguments(args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Also binds the search state and list options, which ListDetailsFragment's override does
        // not.
        ItemListFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_list_fragment, container, false);
        View view = binding.getRoot();
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setListHost(this.listHost);
        binding.setSearchState(this.searchState);
        binding.setListOptions(this.listOptions);
        setupRecycler(view);
        return view;
    }

    @Override
    public boolean supportsSearch() {
        return true;
    }

    @Override
    public boolean supportsRefresh() {
        return true;
    }

    protected abstract PageAdapter createAdapter();

    protected boolean isRefreshing() {
        return this.refreshing;
    }

    public ListFragment(ListHost host, String pageTitle) {
        super(pageTitle);
        this.listHost = host;
    }

    /**
     * Lets inflateFooter accept a null listener.
     */
    private static void invokeInflateListener(ViewStub.OnInflateListener listener, ViewStub stub, View view) {
        if (listener != null) {
            listener.onInflate(stub, view);
        }
    }
}
