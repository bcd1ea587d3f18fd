/*
 * Binds a payment option row from a TitleViewModel: the live title goes into food_title, and a tap
 * anywhere on the row calls onTap on the model.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.TitleViewModel;

public class ItemFoodCheckoutPaymentOptionBinding extends RowBinding<TitleViewModel> {
    public ItemFoodCheckoutPaymentOptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, TitleViewModel.class);
    }

    @Override
    protected void apply(TitleViewModel item) {
        BindingAdapters.text(find(R.id.food_title), live(0, item.getTitle()));
        BindingAdapters.click(getRoot(), v -> item.onTap());
    }
}
