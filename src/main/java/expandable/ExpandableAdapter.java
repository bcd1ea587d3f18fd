/*
 * Keeps a set of expanded group indexes and, through wrap, a GroupListAdapter that lays the inner
 * adapter's groups and children out as flat RecyclerView positions worked out from that set.
 * Header taps and restoreState change the set and then ask the list for a full rebind. A null set
 * means no choice has been made yet, and the first lookup fills it with the groups whose header
 * the inner adapter reports as enabled. Each flat position is found again by walking the groups
 * from the first, so one lookup takes time in proportion to the group count.
 */
package expandable;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Lays an app.adapter.ExpandableAdapter out as one list (each group's header, then its children
 * while the group is expanded) and expands or collapses a group when its header is tapped. The
 * expanded groups can be saved and restored. Other adapters are used as they are.
 */
public class ExpandableAdapter {
    /**
     * Header view types are this plus the group's adapter position, so any type at or above it is
     * a header and subtracting it gives the position back. For example, group position 3 gives
     * type 1048579. Child types from the inner adapter must stay below it for onCreateViewHolder
     * to tell the two apart.
     */
    private static final int HEADER_TYPE = 1 << 20;
    private static final String KEY_EXPANDED = "expanded_groups";

    public interface ExpandStateListener {
        void onItemExpandChanged(int groupPosition, boolean isExpanded, Object payload);
    }

    public interface SwipeStateListener {
        void onItemSwipeChanged(int groupPosition, boolean isSwiped, Object payload);
    }

    /**
     * A null set means not decided yet, and isExpanded then fills it with defaults. So a restore
     * without saved groups brings back the default layout, not an all-collapsed one.
     */
    private Set<Integer> expanded;
    private ExpandStateListener expandStateListener;
    private SwipeStateListener swipeStateListener;
    private RecyclerView recyclerView;
    private GroupListAdapter wrapped;

    public ExpandableAdapter(Parcelable savedState) {
        restoreState(savedState);
    }

    public void setExpandStateListener(ExpandStateListener listener) {
        this.expandStateListener = listener;
    }

    public void setSwipeStateListener(SwipeStateListener listener) {
        this.swipeStateListener = listener;
    }

    /**
     * The new GroupListAdapter replaces any earlier one, and later restores and toggles notify it.
     */
    public RecyclerView.Adapter wrap(RecyclerView.Adapter adapter) {
        if (adapter instanceof app.adapter.ExpandableAdapter) {
            wrapped = new GroupListAdapter((app.adapter.ExpandableAdapter) adapter);
            return wrapped;
        }
        return adapter;
    }

    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public Parcelable saveState() {
        Bundle state = new Bundle();
        // With no decided set, no key is written, so restoring this bundle gives the defaults
        // again.
        if (expanded != null) {
            int[] groups = new int[expanded.size()];
            int i = 0;
            for (Integer group : expanded) groups[i++] = group;
            state.putIntArray(KEY_EXPANDED, groups);
        }
        return state;
    }

    public void restoreState(Parcelable state) {
        // Anything that is not a bundle, including null, or a bundle without the key, leaves the
        // set undecided.
        int[] groups = state instanceof Bundle ? ((Bundle) state).getIntArray(KEY_EXPANDED) : null;
        if (groups != null) {
            expanded = new HashSet<>();
            for (int group : groups) expanded.add(group);
        } else {
            expanded = null;
        }
        // Flat positions depend on the set, so every row is rebound.
        if (wrapped != null) wrapped.notifyDataSetChanged();
    }

    /**
     * inner.getItemCount() is the group count here. Example: with three groups where only the
     * headers of groups 0 and 2 are enabled, the defaults are {0, 2}.
     */
    private boolean isExpanded(app.adapter.ExpandableAdapter adapter, int group) {
        if (expanded == null) {
            expanded = new HashSet<>();
            for (int g = 0; g < adapter.getItemCount(); g++) {
                if (adapter.isItemEnabled(adapter.toAdapterPosition(g))) expanded.add(g);
            }
        }
        return expanded.contains(group);
    }

    private void toggle(app.adapter.ExpandableAdapter adapter, int group) {
        // isExpanded runs first so the set exists before add or remove touches it.
        boolean nowExpanded = !isExpanded(adapter, group);
        if (nowExpanded) expanded.add(group);
        else expanded.remove(group);
        // A full rebind is needed because the group's children appear or vanish and every later
        // position shifts.
        wrapped.notifyDataSetChanged();
        if (expandStateListener != null) {
            expandStateListener.onItemExpandChanged(group, nowExpanded, null);
        }
    }

    /**
     * One row of the laid-out list: a group header (child -1) or a child.
     */
    private static final class Row {
        final int group;
        final int child;

        Row(int group, int child) {
            this.group = group;
            this.child = child;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final app.adapter.ExpandableAdapter inner;

        GroupListAdapter(app.adapter.ExpandableAdapter inner) {
            this.inner = inner;
            // Any change in the inner adapter can move groups or children, so each kind of change
            // is passed on as a full rebind rather than as ranges.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        // Counts one header per group, plus its children when it is expanded. Example: group 0
        // expanded with 2 children and group 1 collapsed give 0 as header, 1 and 2 as children 0
        // and 1, and 3 as header of group 1. Position 2 returns Row(0, 1), and a position past the
        // end throws.
        private Row rowAt(int position) {
            int flat = 0;
            for (int group = 0; group < inner.getItemCount(); group++) {
                if (flat == position) return new Row(group, -1);
                flat++;
                if (isExpanded(inner, group)) {
                    int count = inner.getCount(group);
                    if (position < flat + count) return new Row(group, position - flat);
                    flat += count;
                }
            }
            throw new IndexOutOfBoundsException("position " + position);
        }

        @Override
        public int getItemCount() {
            // This must count exactly as rowAt walks, or positions near the end would throw.
            int count = 0;
            for (int group = 0; group < inner.getItemCount(); group++) {
                count++;
                if (isExpanded(inner, group)) count += inner.getCount(group);
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            Row row = rowAt(position);
            return row.child < 0 ? HEADER_TYPE + inner.toAdapterPosition(row.group) : inner.toChildPosition(row.group, row.child);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType >= HEADER_TYPE
                    ? inner.createHeaderHolder(parent, viewType - HEADER_TYPE)
                    : inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = rowAt(position);
            if (row.child < 0) {
                inner.bindHeader(holder, row.group, inner.toAdapterPosition(row.group));
                // The position is read again at tap time because toggles shift rows after binding.
                // NO_POSITION means the holder is no longer laid out, so the tap is ignored.
                holder.itemView.setOnClickListener(v -> {
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) return;
                    Row tapped = rowAt(current);
                    // The inner adapter decides whether the header may toggle; it gets child -1
                    // and the group's current expanded state.
                    if (inner.isChildSelectable(holder, tapped.group, -1, current, isExpanded(inner, tapped.group))) {
                        toggle(inner, tapped.group);
                    }
                });
            } else {
                // Children are bound with group, child index and the inner adapter's own position
                // from toChildPosition.
                inner.bindViewHolder(holder, row.group, row.child, inner.toChildPosition(row.group, row.child));
            }
        }
    }
}
