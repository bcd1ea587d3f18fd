/*
 * Binds a filter option button with ActionItemBinding's shared action-item wiring; the filter tab
 * bar also inflates this layout once per option.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.filters.FilterOption;

public class ItemFilterButtonBinding extends ActionItemBinding<FilterOption> {
    public ItemFilterButtonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, FilterOption.class);
    }
}
