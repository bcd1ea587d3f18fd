/*
 * Binds an EmptyItem row by doing nothing: its layout shows fixed content and needs no values.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.awards2.EmptyItem;

public class ItemAwardsEmptyBinding extends RowBinding<EmptyItem> {
    public ItemAwardsEmptyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, EmptyItem.class);
    }

    @Override
    protected void apply(EmptyItem item) {

    }
}
