/*
 * Binds an order's store row from a WishlistViewModel: the title as text and the subtitle through
 * textOrGone, with no click handling attached.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.WishlistViewModel;

public class ItemFoodOrderStoreBinding extends RowBinding<WishlistViewModel> {
    public ItemFoodOrderStoreBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, WishlistViewModel.class);
    }

    @Override
    protected void apply(WishlistViewModel item) {
        BindingAdapters.text(find(R.id.food_title), item.getTitle());
        BindingAdapters.textOrGone(find(R.id.food_subtitle), item.getSubtitle());
    }
}
