/*
 * ProductColorViewModel for a ColorItem with no behavior of its own beyond the base.
 */
package app.ordering.viewmodel;

import app.cart.CartHost;
import y8.ColorItem;

public class PrimaryProductViewModel extends ProductColorViewModel {

    public PrimaryProductViewModel(CartHost host, ColorItem item) {
        super(host, item);
    }

}
