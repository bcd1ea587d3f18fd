/*
 * Binds the discount code row: a tap anywhere opens the view model's dialog, and the subtitle
 * shows the code of the applied discount.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.order.Discount;
import app.ordering.viewmodel.DiscountCodeViewModel;

public class ItemFoodCheckoutDiscountCodeBinding extends RowBinding<DiscountCodeViewModel> {
    public ItemFoodCheckoutDiscountCodeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, DiscountCodeViewModel.class);
    }

    @Override
    protected void apply(DiscountCodeViewModel item) {
        Discount discount = live(0, item.getAppliedDiscount());
        // The code is shown only when the applied flag is true and the live discount is non-null.
        // For example, a true flag with a null discount still passes null to textOrGone.
        BindingAdapters.textOrGone(find(R.id.food_subtitle), isTrue(1, item.getDiscountApplied()) && discount != null ? discount.getCode() : null);
        BindingAdapters.click(getRoot(), v -> item.showDialog());
    }
}
