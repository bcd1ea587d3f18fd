/*
 * Binds each selectable person exactly like an award type header: name, optional description,
 * count text, and a tap only for action items.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemAwardsPersonSelectionRowBinding extends ItemAwardsReceivedAwardTypeHeaderBinding {
    public ItemAwardsPersonSelectionRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
