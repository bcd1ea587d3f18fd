/*
 * Product header row that shows the same five fields as the description row, inheriting its
 * binding and view ids.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemFoodProductHeaderBinding extends ItemFoodProductDescriptionBinding {
    public ItemFoodProductHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
