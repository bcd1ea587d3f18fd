/*
 * Wraps the basket view button: the whole root is shown only while the model's active flag is
 * true. The same ProductStatusViewModel is passed on to the included food_internal binding, which
 * shows its count and status.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.ProductStatusViewModel;

public class ItemFoodBasketViewButtonBinding extends RowBinding<ProductStatusViewModel> {
    private final ViewDataBinding internal;

    public ItemFoodBasketViewButtonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, ProductStatusViewModel.class);
        // The included binding is looked up once here and reused by every apply.
        internal = include(R.id.food_internal);
    }

    @Override
    protected void apply(ProductStatusViewModel item) {
        BindingAdapters.visible(getRoot(), isTrue(0, item.getActive()));
        bindInclude(internal, ID_MAIN, item);
    }
}
