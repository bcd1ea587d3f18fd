package menu.holder;

import android.view.View;

/**
 * Menu row holder without views of its own.
 */
public class ContentViewHolder extends ListItemHolder {
    /**
     * Keeps only the row view. Nothing inside it is bound here.
     */
    public ContentViewHolder(View itemView) {
        super(itemView);
    }
}
