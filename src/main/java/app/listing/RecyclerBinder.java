package app.listing;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.Callback;
import common.PageListState;

import pages.PageAdapter;

/**
 * Binds an adapter to a RecyclerView; with an ItemListBuilder, the adapter is a PageListState that
 * shows the builder's rows and follows its changes.
 */
public class RecyclerBinder implements ItemListBuilder.Listener {
    private Context context;
    private LifecycleOwner lifecycleOwner;
    private PageAdapter pageAdapter;
    private PageListState listState;
    private ItemListBuilder listBuilder;
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;

    public RecyclerBinder() {
    }

    public RecyclerBinder(Context context, LifecycleOwner lifecycleOwner, RecyclerView recyclerView, PageAdapter pageAdapter, ItemListBuilder listBuilder) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.pageAdapter = pageAdapter;
        this.listState = new PageListState(pageAdapter, lifecycleOwner);
        bind(listState);
        attach(recyclerView);
        setListBuilder(listBuilder);
    }

    public RecyclerView.Adapter bind(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return adapter;
    }

    /**
     * Gives the view a vertical layout manager unless it has one, and the bound adapter.
     */
    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    public PageListState getListState() {
        return listState;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setListBuilder(ItemListBuilder listBuilder) {
        if (this.listBuilder != null) {
            this.listBuilder.setListener(null);
        }
        this.listBuilder = listBuilder;
        listBuilder.setListener(this);
        onRowsChanged(listBuilder);
    }

    public ItemList getItemList() {
        return listBuilder.getList(0);
    }

    /**
     * Shows the list's other rows below this view; the first row is the one that opened it.
     */
    public void showPopup(ItemList list, Callback<Boolean> callback) {
        list.showPopup(LayoutInflater.from(context), lifecycleOwner, pageAdapter, list.getItem(0), recyclerView, callback);
    }

    @Override
    public void onRowsChanged(ItemListBuilder builder) {
        listState.setItems(builder.getRows());
    }
}
