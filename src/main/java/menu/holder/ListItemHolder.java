package menu.holder;

import android.view.View;

/**
 * Base class for the menu row holders.
 */
public abstract class ListItemHolder extends recycler.AbstractHolder {
    /**
     * Only passes the row view up. Subclasses look up their own child views.
     */
    public ListItemHolder(View itemView) {
        super(itemView);
    }
}
