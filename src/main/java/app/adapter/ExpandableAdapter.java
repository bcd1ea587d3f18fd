package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter of groups: each group has a header row (GH) and child rows (CH). The groups are the
 * adapter's items (getItemCount, getItemId); expandable.ExpandableAdapter.wrap lays the headers and
 * children out as one list. Attached on its own, it shows the group headers only.
 */
public abstract class ExpandableAdapter<GH extends RecyclerView.ViewHolder, CH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The number of child rows of a group. */
    public abstract int getCount(int groupPosition);

    public abstract void bindViewHolder(CH holder, int groupPosition, int childPosition, int viewType);

    /** viewType is the group's header type (toAdapterPosition). */
    public abstract void bindHeader(GH holder, int groupPosition, int viewType);

    public abstract GH createHeaderHolder(ViewGroup parent, int viewType);

    /** Whether tapping the group's header may expand or collapse it. */
    public abstract boolean isChildSelectable(GH holder, int groupPosition, int childPosition, int flatPosition, boolean expanded);

    /** Whether a group of this header type starts expanded. */
    public abstract boolean isItemEnabled(int viewType);

    /** The view type of a group's child rows. */
    public abstract int toChildPosition(int groupPosition, int childPosition);

    public abstract long getChildItemId(int groupPosition, int childPosition);

    /** The view type of a group's header. */
    public abstract int toAdapterPosition(int groupPosition);

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeader((GH) holder, position, toAdapterPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        return toAdapterPosition(position);
    }
}
