/*
 * Binds a row that takes no data: apply is empty, so the layout shows only what it declares
 * itself.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.ordering.viewmodel.EmptyViewModel;

public class ItemImageDrawableBinding extends RowBinding<EmptyViewModel> {
    public ItemImageDrawableBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, EmptyViewModel.class);
    }

    @Override
    protected void apply(EmptyViewModel item) {

    }
}
