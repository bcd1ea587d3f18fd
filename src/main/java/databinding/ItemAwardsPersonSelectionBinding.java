/*
 * Reuses ItemViewSearchBinding unchanged for the person selection search row.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemAwardsPersonSelectionBinding extends ItemViewSearchBinding {
    public ItemAwardsPersonSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
