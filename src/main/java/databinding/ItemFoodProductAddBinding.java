/*
 * Binds a cart item row by handing its CartItemViewModel to an included layout, which draws every
 * field and handles every click.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.CartItemViewModel;

public class ItemFoodProductAddBinding extends RowBinding<CartItemViewModel> {
    private final ViewDataBinding internal;

    public ItemFoodProductAddBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, CartItemViewModel.class);
        // Looked up once here, so each apply reuses the same nested binding.
        internal = include(R.id.food_internal);
    }

    @Override
    protected void apply(CartItemViewModel item) {
        bindInclude(internal, ID_MAIN, item);
    }
}
