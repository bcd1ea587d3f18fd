/*
 * Binds the header of an option group. It writes the group name as text and shows a loading
 * indicator that follows the group's live loading flag in slot 0.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.OptionSelectionViewModel;

public class ItemFoodProductDimensionGroupBinding extends RowBinding<OptionSelectionViewModel> {
    public ItemFoodProductDimensionGroupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, OptionSelectionViewModel.class);
    }

    @Override
    protected void apply(OptionSelectionViewModel item) {
        BindingAdapters.text(find(R.id.food_title), item.getName());
        // Only the loading flag is read through a slot; the title comes from a plain getter.
        BindingAdapters.visible(find(R.id.food_loading), isTrue(0, item.getLoading()));
    }
}
