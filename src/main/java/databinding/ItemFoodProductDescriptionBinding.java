/*
 * Shows a product's name, brand, price, SKU and stock from five live values of
 * ProductDetailViewModel. Each goes through textOrGone on its own view, so one missing value
 * affects only its own line.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.ordering.viewmodel.ProductDetailViewModel;

public class ItemFoodProductDescriptionBinding extends RowBinding<ProductDetailViewModel> {
    public ItemFoodProductDescriptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, ProductDetailViewModel.class);
    }

    @Override
    protected void apply(ProductDetailViewModel item) {
        // Slots 0 to 4 are all different, so each live value is tracked separately.
        BindingAdapters.textOrGone(find(R.id.food_name), live(0, item.getNameText()));
        BindingAdapters.textOrGone(find(R.id.food_brand), live(1, item.getBrandText()));
        BindingAdapters.textOrGone(find(R.id.food_price), live(2, item.getPriceText()));
        BindingAdapters.textOrGone(find(R.id.food_sku), live(3, item.getSkuText()));
        BindingAdapters.textOrGone(find(R.id.food_stock), live(4, item.getStockText()));
    }
}
