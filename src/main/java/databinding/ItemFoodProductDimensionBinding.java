/*
 * Binds one selectable option: its name, an optional price label, a checked state and an enabled
 * state. A tap anywhere on the row calls select on the item.
 */
package databinding;

import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.OptionViewModel;

public class ItemFoodProductDimensionBinding extends RowBinding<OptionViewModel> {
    public ItemFoodProductDimensionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, OptionViewModel.class);
    }

    @Override
    protected void apply(OptionViewModel item) {
        BindingAdapters.text(find(R.id.food_name), item.getOptionName());
        BindingAdapters.textOrGone(find(R.id.food_price), live(0, item.getLabel()));
        ((CompoundButton) find(R.id.food_check)).setChecked(isTrue(1, item.getSelectedFlag()));
        // A disabled row is dimmed to alpha 0.5 rather than hidden. An enabled row is set back to
        // 1 on every bind, so a recycled row does not keep an old dimming.
        boolean enabled = isTrue(2, item.isEnabled());
        getRoot().setEnabled(enabled);
        getRoot().setAlpha(enabled ? 1f : 0.5f);
        BindingAdapters.click(getRoot(), v -> item.select());
    }
}
