/*
 * Binds a filter header row through ActionItemBinding's shared action-item wiring, typed to any
 * ActionItem with no additions.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import uistate.ActionItem;

public class ItemFilterHeaderBinding extends ActionItemBinding<ActionItem> {
    public ItemFilterHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, ActionItem.class);
    }
}
