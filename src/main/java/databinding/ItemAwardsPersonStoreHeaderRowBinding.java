/*
 * Reuses ItemViewLabelPlainBinding unchanged for the awards person store header row.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemAwardsPersonStoreHeaderRowBinding extends ItemViewLabelPlainBinding {
    public ItemAwardsPersonStoreHeaderRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
