package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.ordering.viewmodel.ConfirmViewModel;

public class ItemFoodCheckoutPaymentCompleteBinding extends RowBinding<ConfirmViewModel> {
    public ItemFoodCheckoutPaymentCompleteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, ConfirmViewModel.class);
    }

    /**
     * The row only says the payment is complete; the checkout has its ConfirmViewModel observe the store.
     */
    @Override
    protected void apply(ConfirmViewModel item) {
    }
}
