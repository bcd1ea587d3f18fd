/*
 * Shows the person selection "no results" row as a title-only row, bound by ItemAwardsTitleBinding
 * from a TitleItem.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemAwardsPersonSelectionNoResultsBinding extends ItemAwardsTitleBinding {
    public ItemAwardsPersonSelectionNoResultsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
