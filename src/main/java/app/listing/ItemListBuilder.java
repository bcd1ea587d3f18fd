package app.listing;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import filters.ItemFilter;

import pages.ListItem;

/**
 * Holds the item lists of one RecyclerView, in the order they were built, and tells its listener
 * whenever the rows to show change.
 */
public class ItemListBuilder {
    public interface Listener {
        void onRowsChanged(ItemListBuilder builder);
    }

    private final List<ItemList> lists = new ArrayList<>();
    private Listener listener;

    public ItemList build() {
        ItemList list = new ItemList(this);
        lists.add(list);
        notifyChanged();
        return list;
    }

    public void clear() {
        lists.clear();
        notifyChanged();
    }

    public ItemList getList(int index) {
        return index < lists.size() ? lists.get(index) : null;
    }

    /**
     * The rows shown: the visible rows of each list, a collapsed list giving at most one.
     */
    public List<ListItem> getRows() {
        List<ListItem> rows = new ArrayList<>();
        for (ItemList list : lists) {
            for (int i = 0; i < list.getCount(); i++) {
                rows.add(list.getItem(i));
            }
        }
        return rows;
    }

    public int size() {
        return getRows().size();
    }

    public void applyFilter(ItemFilter filter) {
        for (ItemList list : new ArrayList<>(lists)) {
            list.applyFilter(filter);
        }
    }

    public void refineFilter(ItemFilter filter) {
        for (ItemList list : new ArrayList<>(lists)) {
            list.refineFilter(filter);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    void onFiltered(ItemList list, ItemFilter filter) {
        notifyChanged();
    }

    void onSorted(ItemList list, Comparator<ListItem> sorter) {
        notifyChanged();
    }

    void onExpandedChanged(ItemList list, boolean expanded) {
        notifyChanged();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onRowsChanged(this);
        }
    }
}
