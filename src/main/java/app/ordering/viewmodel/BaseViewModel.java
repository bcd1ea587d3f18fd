/*
 * Abstract base for the ordering view models that keeps one CartHost and forwards cart store,
 * customer id and refresh calls to it, leaving getId to each subclass.
 */
package app.ordering.viewmodel;

import app.cart.CartHost;
import x8.CartStore;
import common.Identifiable;

public abstract class BaseViewModel implements Identifiable {

    private final CartHost host;

    public BaseViewModel(CartHost host) { this.host = host; }

    public CartStore getCartStore() {
        return this.host.getCartStore();
    }

    public CartHost getHost() {
        return host;
    }

    public int getCustomerId() {
        return this.host.getCustomerId();
    }

    public void refresh() {
        this.host.refresh();
    }

}
