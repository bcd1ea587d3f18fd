/*
 * Binds a food category header exactly like a category row, including its colour swatch and tap.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemFoodCategoryHeaderBinding extends ItemFoodCategoryRowBinding {
    public ItemFoodCategoryHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
