/*
 * Binds an award type row exactly like ItemAwardsReceivedAwardTypeHeaderBinding, including the tap
 * that only action items get.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemAwardsReceivedAwardTypeRowBinding extends ItemAwardsReceivedAwardTypeHeaderBinding {
    public ItemAwardsReceivedAwardTypeRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
