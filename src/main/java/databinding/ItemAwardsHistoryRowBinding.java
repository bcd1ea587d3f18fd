/*
 * Binds an award history row exactly as ItemAwardsReceivedAwardRowBinding does, reusing its
 * avatar, title, status, date and tap wiring.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemAwardsHistoryRowBinding extends ItemAwardsReceivedAwardRowBinding {
    public ItemAwardsHistoryRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
