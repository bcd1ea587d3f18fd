/*
 * Product row that reuses the category row binding unchanged, so the item type is whatever that
 * class declares.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemFoodProductRowBinding extends ItemFoodCategoryRowBinding {
    public ItemFoodProductRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
