/*
 * Binds the awards profile header exactly like a received-person row: avatar, name, count label
 * and tap handler from an AwardNomineeItem.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemAwardsProfileHeaderBinding extends ItemAwardsReceivedPersonRowBinding {
    public ItemAwardsProfileHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
