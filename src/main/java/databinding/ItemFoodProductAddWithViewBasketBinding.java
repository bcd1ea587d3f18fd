/*
 * Reuses ItemFoodProductAddBinding unchanged, so its root must hold the food_internal include that
 * the parent looks up.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemFoodProductAddWithViewBasketBinding extends ItemFoodProductAddBinding {
    public ItemFoodProductAddWithViewBasketBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
