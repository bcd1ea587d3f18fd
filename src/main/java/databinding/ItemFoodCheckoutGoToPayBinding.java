/*
 * Binds the checkout go-to-pay row: tapping food_button calls notifyDone on the
 * TextInputViewModel, and no text in the row is bound from the model.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.TextInputViewModel;

public class ItemFoodCheckoutGoToPayBinding extends RowBinding<TextInputViewModel> {
    public ItemFoodCheckoutGoToPayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, TextInputViewModel.class);
    }

    @Override
    protected void apply(TextInputViewModel item) {
        BindingAdapters.click(find(R.id.food_button), v -> item.notifyDone());
    }
}
