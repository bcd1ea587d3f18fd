/*
 * Abstract base that keeps a CartHost and a CartStore given at construction and returns both
 * unchanged, while getCount returns the host's customer id.
 */
package app.ordering.viewmodel;

import app.cart.CartHost;
import x8.CartStore;
import common.Identifiable;

public abstract class BaseSourceViewModel implements Identifiable {

    private final CartHost host;
    private final CartStore source;

    public BaseSourceViewModel(CartHost host, CartStore po) { this.host = host; this.source = po; }

    public CartStore getSource() {
        return source;
    }

    public CartHost getHost() {
        return host;
    }

    public int getCount() {
        return this.host.getCustomerId();
    }

}
