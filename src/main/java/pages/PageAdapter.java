package pages;

import com.mallcommapp.savills.brightonmarina.R;

import common.Identifiable;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns row objects into list items: each row class is shown with the layout registered for it or
 * for its nearest registered superclass, else with item_view_unknown.
 */
public abstract class PageAdapter {
    private final Map<Class<?>, Integer> layouts = new HashMap<>();

    protected void register(Class<?> rowClass, int layoutId) {
        layouts.put(rowClass, layoutId);
    }

    public int getLayoutId(Object row) {
        for (Class<?> type = row.getClass(); type != null; type = type.getSuperclass()) {
            Integer layoutId = layouts.get(type);
            if (layoutId != null) {
                return layoutId;
            }
        }
        return R.layout.item_view_unknown;
    }

    public ListItem adapt(Identifiable row) {
        return new ListItem(row, getLayoutId(row));
    }
}
