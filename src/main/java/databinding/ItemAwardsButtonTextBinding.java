/*
 * Binds an awards text button from a DismissItem. It only sets the tap on the whole row to call
 * onClick; the text comes from the layout.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.awards2.DismissItem;

public class ItemAwardsButtonTextBinding extends RowBinding<DismissItem> {
    public ItemAwardsButtonTextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, DismissItem.class);
    }

    @Override
    protected void apply(DismissItem item) {
        BindingAdapters.click(getRoot(), item::onClick);
    }
}
