/*
 * Fetches the store through ItemCache on the first loadData, then fills one ItemFactory2 adapter
 * with view-model rows built from the store's menu and cart. Rows follow menu order and end with
 * fixed footer rows. The product id from the arguments picks between the whole menu (0) and a
 * single product's page.
 */
package fragments;

import android.os.Bundle;

import com.fenvaza.mallcomm.Helpers.SegueKey;

import app.cart.ItemCache;
import app.cart.Store;
import app.items.DetailsBuilder;
import app.items.ItemFactory2;
import app.listing.ListDetailsFragment;
import app.ordering.viewmodel.CartItemViewModel;
import app.ordering.viewmodel.CartLineViewModel;
import app.ordering.viewmodel.CheckoutViewModel;
import app.ordering.viewmodel.DiscountCodeViewModel;
import app.ordering.viewmodel.OptionSelectionViewModel;
import app.ordering.viewmodel.OptionViewModel;
import app.ordering.viewmodel.PaymentSummaryViewModel;
import app.ordering.viewmodel.PrimaryProductViewModel;
import app.ordering.viewmodel.SecondaryProductViewModel;

import b9.Item;
import b9.Option;
import b9.OptionSource;
import b9.Product;

import pages.BasePageFragment;
import pages.ListHost;
import pages.PageAdapter;

import x8.Bill;

/**
 * A food store's menu: each product with its quantity buttons, then the basket's totals, the
 * discount code and the way to the checkout. Opened for one product, it shows that product with
 * its options.
 */
public class ProductOrderFragment extends ListDetailsFragment {
    /**
     * The same instance is returned by createAdapter and filled by DetailsBuilder on each load.
     */
    private final ItemFactory2 adapter = new ItemFactory2();

    private Store store;
    private int localId;
    private int productId;

    /**
     * A product id of 0 opens the whole menu.
     */
    public static ProductOrderFragment newInstance(String title, int localId) {
        return newInstance(title, localId, 0);
    }

    public static ProductOrderFragment newInstance(String title, int localId, int productId) {
        ProductOrderFragment fragment = new ProductOrderFragment();
        Bundle args = BasePageFragment.createArguments(null, title);
        args.putInt("localid", localId);
        args.putInt("productid", productId);
        fragment.setArguments(args);
        return fragment;
    }

    public ProductOrderFragment() {
        super(new ListHost(-1), "FOOD_ORDER_MENU");
    }

    @Override
    public void loadArguments(Bundle arguments) {
        super.loadArguments(arguments);
        setCategory(SegueKey.app_ordering.toCategory(getContext()));
        // Missing keys read as 0, which shows the whole menu.
        localId = arguments.getInt("localid");
        productId = arguments.getInt("productid");
    }

    @Override
    public String getScreenName() {
        // Example: local id 12 gives "FOOD_ORDER_MENU/12", and product 5 of it gives
        // "FOOD_ORDER_MENU/12/5".
        return "FOOD_ORDER_MENU/" + localId + (productId != 0 ? "/" + productId : "");
    }

    @Override
    protected PageAdapter createAdapter() {
        return adapter;
    }

    @Override
    public void loadData() {
        startLoading();
        // The first call only asks ItemCache for the store; onStoreLoaded keeps it and calls
        // loadData again, which builds the rows. Later calls reuse the kept store.
        if (store == null) {
            ItemCache.getInstance().load(localId, this::onStoreLoaded);
            return;
        }

        DetailsBuilder rows = new DetailsBuilder(this, adapter).begin();
        for (Item section : store.getMenu()) {
            CartLineViewModel line = new CartLineViewModel(store, store.getCart(), section);
            // The section's cart line row is listed only for the whole menu, but its view model is
            // still handed to each product's cart item row.
            if (productId == 0) {
                rows.add(line);
            }
            int index = 0;
            for (Product product : section.getProducts()) {
                if (productId == 0) {
                    SecondaryProductViewModel row = new SecondaryProductViewModel(store, product);
                    // Colours count within each section, restarting at 0 for the next one.
                    row.colorFor(index++);
                    rows.add(row);
                } else if (product.getId() == productId) {
                    rows.add(new PrimaryProductViewModel(store, product));
                    for (OptionSource source : product.getSources()) {
                        OptionSelectionViewModel selection = new OptionSelectionViewModel(store, store.getCart(), source);
                        rows.add(selection);
                        for (Option option : source.getOptions()) {
                            rows.add(new OptionViewModel(store, selection, option));
                        }
                    }
                } else {
                    // Other products are skipped entirely, including their cart item row, so a
                    // single-product page lists only the chosen product.
                    continue;
                }
                rows.add(new CartItemViewModel(store, line, product));
            }
        }
        // These footer rows close the list in both modes.
        rows.add(new PaymentSummaryViewModel(store, new Bill(store.getCart())))
                .add(store.getOrderEntity().getDelivery())
                .add(new DiscountCodeViewModel(store))
                .add(new CheckoutViewModel(store))
                .commit();
        finishLoading();
    }

    private void onStoreLoaded(Store loaded) {
        store = loaded;
        loadData();
    }
}
