/*
 * Binds a pager page that accepts any item and draws nothing: the item type is Object and apply is
 * empty.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemListPagerFragmentBinding2 extends RowBinding<Object> {
    public ItemListPagerFragmentBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, Object.class);
    }

    @Override
    protected void apply(Object item) {

    }
}
