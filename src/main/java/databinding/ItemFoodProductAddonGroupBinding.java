/*
 * Binds an add-on group header with the dimension group logic unchanged, so the layout needs
 * food_title and food_loading.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemFoodProductAddonGroupBinding extends ItemFoodProductDimensionGroupBinding {
    public ItemFoodProductAddonGroupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
