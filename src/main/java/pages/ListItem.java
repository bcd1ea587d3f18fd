package pages;

import common.Identifiable;

/**
 * One row of a page list: the row object (its key) and the layout it is shown with.
 */
public class ListItem {
    private final Identifiable key;
    private final int layoutId;

    public ListItem(Identifiable key, int layoutId) {
        this.key = key;
        this.layoutId = layoutId;
    }

    public Identifiable getKey() {
        return key;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * The row object as the given type, or null when it is not one.
     */
    public <T> T getAs(Class<T> type) {
        return type.isInstance(key) ? type.cast(key) : null;
    }
}
