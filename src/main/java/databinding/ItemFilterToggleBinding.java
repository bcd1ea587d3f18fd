/*
 * Binds a filter toggle row from a SwitchItem, relying on ActionItemBinding's shared wiring with
 * nothing added here.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import uistate.SwitchItem;

public class ItemFilterToggleBinding extends ActionItemBinding<SwitchItem> {
    public ItemFilterToggleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, SwitchItem.class);
    }
}
