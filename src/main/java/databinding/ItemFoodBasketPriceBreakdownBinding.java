/*
 * Binds a price breakdown row from a PaymentSummaryViewModel. The title and subtitle go through
 * live with indexes 0 and 1, while the amount and detail are read directly on each apply. The
 * subtitle and detail use textOrGone, and tapping food_button calls submit.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.PaymentSummaryViewModel;

public class ItemFoodBasketPriceBreakdownBinding extends RowBinding<PaymentSummaryViewModel> {
    public ItemFoodBasketPriceBreakdownBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, PaymentSummaryViewModel.class);
    }

    @Override
    protected void apply(PaymentSummaryViewModel item) {
        BindingAdapters.text(find(R.id.food_title), live(0, item.getTitle()));
        BindingAdapters.textOrGone(find(R.id.food_subtitle), live(1, item.getSubtitle()));
        BindingAdapters.text(find(R.id.food_amount), item.getAmount());
        BindingAdapters.textOrGone(find(R.id.food_detail), item.getDetail());
        BindingAdapters.click(find(R.id.food_button), v -> item.submit());
    }
}
