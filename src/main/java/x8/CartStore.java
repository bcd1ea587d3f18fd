package x8;

import app.cart.Store;
import app.entity.OrderEntity;

/**
 * A store's basket as its ordering pages read it.
 */
public class CartStore {
    private final Store store;

    public CartStore(Store store) {
        this.store = store;
    }

    public Store getStore() {
        return store;
    }

    public OrderEntity getCart() {
        return store.getOrderEntity();
    }

    /**
     * The basket's id, which a CartProduct event names.
     */
    public String getSku() {
        return getCart().getId();
    }

    public int getCount() {
        return getCart().getItemCount();
    }

    /**
     * The number of different products in the basket.
     */
    public int getActiveCount() {
        return getCart().getLines().size();
    }
}
