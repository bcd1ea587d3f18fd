/*
 * Adapts a list of ListItem rows to a RecyclerView, using each item's layout id as its view type
 * so that rows with the same layout reuse holders. attach is the usual entry: it turns plain rows
 * into ListItems through the PageAdapter, sets a vertical LinearLayoutManager when the view has
 * none, and registers the state as the view's adapter. Holders keep the data binding when the
 * layout has one, and binding pushes the item's key, the adapter and the lifecycle owner into it.
 */
package common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pages.ListItem;
import pages.PageAdapter;

/**
 * The rows a RecyclerView shows. Each row is inflated with its item's layout and bound as the
 * binding's main variable (8, or 6 for a form field); a row that lists rows of its own gets the
 * adapter as variable 1.
 */
public class PageListState extends RecyclerView.Adapter<PageListState.RowHolder> implements ItemSource<ListItem> {
    private final PageAdapter adapter;
    private final LifecycleOwner lifecycleOwner;
    private List<ListItem> items = new ArrayList<>();

    public PageListState(PageAdapter adapter, LifecycleOwner lifecycleOwner) {
        this.adapter = adapter;
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Shows the rows (row objects or list items) in the view through a new state.
     */
    public static PageListState attach(RecyclerView view, PageAdapter adapter, LifecycleOwner lifecycleOwner, List<?> rows) {
        PageListState state = new PageListState(adapter, lifecycleOwner);
        List<ListItem> items = new ArrayList<>();
        for (Object row : rows) {
            // A row that is not a ListItem must be Identifiable, or the cast throws
            // ClassCastException.
            items.add(row instanceof ListItem ? (ListItem) row : adapter.adapt((Identifiable) row));
        }
        state.setItems(items);
        // A layout manager already set, such as a grid, is kept.
        if (view.getLayoutManager() == null) {
            view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }
        view.setAdapter(state);
        return state;
    }

    public List<ListItem> getItems() {
        return items;
    }

    public void setItems(List<ListItem> items) {
        // Copied, so later changes to the caller's list do not reach the adapter unannounced;
        // every row is then redrawn.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public void forEachItem(Callback<ListItem> callback) {
        // Looping over a copy lets the callback change the list returned by getItems without
        // breaking the loop.
        for (ListItem item : new ArrayList<>(items)) {
            callback.onResult(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the layout resource id, so onCreateViewHolder can inflate straight from
        // it.
        return items.get(position).getLayoutId();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        // DataBindingUtil.inflate returns null for a layout without a data binding root; such rows
        // are inflated plainly and never bound.
        return binding != null ? new RowHolder(binding) : new RowHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        ViewDataBinding binding = holder.binding;
        if (binding != null) {
            Object row = items.get(position).getKey();
            // setVariable returns false and does nothing when the layout has no such variable, so
            // every row can be offered the adapter.
            binding.setVariable(1, adapter);
            if (!binding.setVariable(8, row)) {
                binding.setVariable(6, row);
            }
            // With a lifecycle owner, LiveData used in the layout updates the row while the owner
            // is active.
            binding.setLifecycleOwner(lifecycleOwner);
            // Applies the values now rather than on the next frame, so a recycled row does not
            // briefly show its previous item.
            binding.executePendingBindings();
        }
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        RowHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        RowHolder(View view) {
            super(view);
            this.binding = null;
        }
    }
}
