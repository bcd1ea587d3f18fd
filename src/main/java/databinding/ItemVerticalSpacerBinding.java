/*
 * A blank row whose root height is set from PaddingItem.getPaddingPx on each bind, giving a fixed
 * vertical gap between list rows.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import uistate.PaddingItem;

public class ItemVerticalSpacerBinding extends RowBinding<PaddingItem> {
    public ItemVerticalSpacerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, PaddingItem.class);
    }

    @Override
    protected void apply(PaddingItem item) {
        BindingAdapters.height(getRoot(), item.getPaddingPx());
    }
}
