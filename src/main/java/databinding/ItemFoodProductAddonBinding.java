/*
 * Binds an add-on option with the dimension option logic unchanged, so it needs the same view ids.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemFoodProductAddonBinding extends ItemFoodProductDimensionBinding {
    public ItemFoodProductAddonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
