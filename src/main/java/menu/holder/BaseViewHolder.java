package menu.holder;

import android.view.View;

/**
 * Base class for the menu title and list holders.
 */
public abstract class BaseViewHolder extends recycler.AbstractHolder {
    /**
     * Only passes the row view up. Subclasses look up their own child views.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
