/*
 * Reuses ItemViewListBinding for the award selection grid, passing the single root wrapped in a
 * one-element view array.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemAwardsSelectionGridBinding extends ItemViewListBinding {
    public ItemAwardsSelectionGridBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, new View[]{root});
    }
}
