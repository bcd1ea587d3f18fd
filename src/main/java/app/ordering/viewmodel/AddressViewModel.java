/*
 * Row view model for an Entry that adds nothing to what ItemViewModel provides.
 */
package app.ordering.viewmodel;

import b9.Entry;
import app.cart.CartHost;

public class AddressViewModel extends ItemViewModel {

    public AddressViewModel(CartHost host, Entry entry) {
        super(host, entry);
    }

}
