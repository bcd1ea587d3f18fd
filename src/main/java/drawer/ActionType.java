/*
 * A side bar list view that fills its adapter from the menu manager. It shows the cached entries
 * at once, then replaces them when a fetch succeeds. Each row inflates drawer_menu_item, binds its
 * link as variable 8, and passes taps to onLinkClick. The adapter's list is replaced on every
 * update, and all rows are rebound through notifyDataSetChanged.
 */
package drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.menu2.EntryList;
import app.menu2.LinkItem;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.api.managers.StandardMenuManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The side bar: a list of the side bar's links (drawer_menu_item rows), shown from the cached
 * side bar and again when a fresh one arrives. A tapped link goes to onLinkClick.
 */
public class ActionType extends RecyclerView {
    /**
     * The field is set before the constructor body runs, so setAdapter gets a ready adapter.
     */
    private final LinkAdapter adapter = new LinkAdapter();

    public ActionType(Context context) {
        this(context, null);
    }

    public ActionType(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
        // The cache may hold nothing yet; show ignores null, so the list stays empty until the
        // fetch.
        show(StandardMenuManager.getInstance().getCached());
        StandardMenuManager.getInstance().fetchWith(response -> {
            // A failed fetch leaves whatever is shown, cached or earlier.
            if (response.isSuccess()) {
                show(response.getData());
            }
        });
    }

    /**
     * Opens the link in the current tab.
     */
    public void onLinkClick(LinkItem link) {
        // Called from each row's click listener with the link bound to that row.
        link.isVisibleFor(new NavigationTarget());
    }

    private void show(EntryList entries) {
        if (entries != null) {
            // Copying into a new list means later changes to the entry list's own list do not
            // alter the rows shown.
            adapter.links = new ArrayList<>(entries.getItems());
            // No diff is computed, so every row is rebound after each update.
            adapter.notifyDataSetChanged();
        }
    }

    private class LinkAdapter extends RecyclerView.Adapter<LinkHolder> {
        /**
         * Starts empty, so getItemCount is 0 before any entries arrive.
         */
        List<LinkItem> links = new ArrayList<>();

        @NonNull
        @Override
        public LinkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The parent supplies layout params only; RecyclerView attaches the row itself, hence
            // false.
            return new LinkHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.drawer_menu_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LinkHolder holder, int position) {
            LinkItem link = links.get(position);
            // Variable 8 is the main variable id used by the other layout bindings.
            holder.binding.setVariable(8, link);
            // Binding runs at once, so a recycled row shows its new link before it is drawn, not a
            // frame later.
            holder.binding.executePendingBindings();
            // The listener is replaced on every bind, so a recycled holder opens the link now at
            // its position, not its earlier one.
            holder.itemView.setOnClickListener(view -> onLinkClick(link));
        }

        @Override
        public int getItemCount() {
            return links.size();
        }
    }

    private static class LinkHolder extends RecyclerView.ViewHolder {
        /**
         * The binding is kept so rows can be rebound without inflating again.
         */
        final ViewDataBinding binding;

        LinkHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
