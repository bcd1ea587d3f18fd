package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.filters.AllOption;

public class ItemFilterTabsBinding extends ActionItemBinding<AllOption> {
    public ItemFilterTabsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, AllOption.class);
    }
}
