/*
 * Binds the label-with-background layout exactly as ItemAwardsLabelBinding does, from a TextItem's
 * title and optional subtitle.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemAwardsLabelBackgroundBinding extends ItemAwardsLabelBinding {
    public ItemAwardsLabelBackgroundBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
