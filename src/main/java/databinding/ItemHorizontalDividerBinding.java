/*
 * Draws a divider line from a MarginItem: the top and bottom spacing become padding on the root,
 * and the colour goes on the inner line view.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import uistate.MarginItem;

public class ItemHorizontalDividerBinding extends RowBinding<MarginItem> {
    public ItemHorizontalDividerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, MarginItem.class);
    }

    @Override
    protected void apply(MarginItem item) {
        // Left and right padding are set to 0 on every bind.
        getRoot().setPadding(0, item.getTopPx(), 0, item.getBottomPx());
        find(R.id.divider_line).setBackgroundColor(item.getColor());
    }
}
