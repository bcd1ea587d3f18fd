package app.ordering.viewmodel;

import b9.Entry;

import app.cart.CartHost;

/**
 * A row showing one named entry of a product.
 */
public class ItemViewModel extends BaseViewModel {
    private final Entry entry;

    public ItemViewModel(CartHost host, Entry entry) {
        super(host);
        this.entry = entry;
    }

    public String getTitle() {
        return entry.getName();
    }

    /**
     * The product's store name.
     */
    public String getSubtitle() {
        return getCartStore().getStore().getConfig().getName();
    }

    @Override
    public int getId() {
        return entry.getName() != null ? entry.getName().hashCode() : 0;
    }
}
