/*
 * Binds a product category row from a ProductColorViewModel: two text lines, a colour swatch set
 * from getColor, and a tap on the root that opens the item's detail.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.ProductColorViewModel;

public class ItemFoodCategoryRowBinding extends RowBinding<ProductColorViewModel> {
    public ItemFoodCategoryRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, ProductColorViewModel.class);
    }

    @Override
    protected void apply(ProductColorViewModel item) {
        // The view model's getDescription is the product's name and getTitle its description.
        BindingAdapters.textOrGone(find(R.id.food_title), item.getDescription());
        // The second line is set to null unless hasTitle is true, so textOrGone receives null
        // rather than the title getter's value.
        BindingAdapters.textOrGone(find(R.id.food_description), item.hasTitle() ? item.getTitle() : null);
        find(R.id.food_colour).setBackgroundColor(item.getColor());
        BindingAdapters.click(getRoot(), v -> item.openDetail());
    }
}
