/*
 * Binds the "can't find" row of person selection through ItemAwardsButtonTextBinding, adding
 * nothing of its own.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemAwardsPersonSelectionCantFindBinding extends ItemAwardsButtonTextBinding {
    public ItemAwardsPersonSelectionCantFindBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
