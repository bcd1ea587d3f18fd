/*
 * confirmOrder sets the navigation title key FOOD_ORDER_CONFIRMATION, then asks the host to show
 * the confirmation; the id is the constant 0.
 */
package app.ordering.viewmodel;

import app.cart.CartHost;

import com.fenvaza.mallcomm.Helpers.NavigationManager;

public class OrderConfirmationViewModel extends BaseViewModel {
    public OrderConfirmationViewModel(CartHost host) {
        super(host);
    }

    public void confirmOrder() {
        NavigationManager.getInstance().updateTitle("FOOD_ORDER_CONFIRMATION");

        getHost().showConfirmation();
    }

    @Override
    public int getId() {
        return 0;
    }

}
