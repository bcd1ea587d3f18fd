package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.ConfirmViewModel;

public class ItemFoodCheckoutPaymentCompleteBinding extends RowBinding<ConfirmViewModel> {
    public ItemFoodCheckoutPaymentCompleteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, ConfirmViewModel.class);
    }

    @Override
    protected void apply(ConfirmViewModel item) {
        BindingAdapters.click(find(R.id.food_button), v -> item.observeConfirm());
    }
}
