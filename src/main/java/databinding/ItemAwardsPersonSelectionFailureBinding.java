/*
 * Shows a person selection failure as a subtitle-only row, bound by ItemAwardsSubtitleBinding from
 * a SubtitleItem.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemAwardsPersonSelectionFailureBinding extends ItemAwardsSubtitleBinding {
    public ItemAwardsPersonSelectionFailureBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
