/*
 * Offers a placeOrder action that hands the order off to the host; the id is the constant 0.
 */
package app.ordering.viewmodel;

import app.cart.CartHost;

public class CheckoutViewModel extends BaseViewModel {

    public CheckoutViewModel(CartHost host) {
        super(host);
    }

    public void placeOrder() {
        getHost().placeOrder();
    }

    @Override
    public int getId() {
        return 0;
    }

}
