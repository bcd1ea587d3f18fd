/*
 * Carousel row that reuses the grid binding unchanged, so its layout must provide view_list.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemViewCarouselBinding extends ItemViewGridBinding {
    public ItemViewCarouselBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
