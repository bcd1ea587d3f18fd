/*
 * Wraps one Item and the Cart it belongs to, with a selected flag that starts false and is
 * observed by the CartItemViewModel rows of this line.
 */
package app.ordering.viewmodel;

import androidx.lifecycle.MutableLiveData;

import b9.Item;
import app.cart.CartHost;
import x8.Cart;

public class CartLineViewModel extends BaseViewModel {

    private final Item item;
    private final Cart cart;
    private final MutableLiveData<Boolean> selected;

    public CartLineViewModel(CartHost host, Cart cart, Item item) {
        super(host);
        this.cart = cart;
        this.item = item;
        this.selected = new MutableLiveData<>(false);
    }

    public MutableLiveData<Boolean> getSelected() {
        return selected;
    }

    @Override
    public int getId() {
        // Derives an int id from the hash of the item's string id, the same string getItemName
        // returns.
        return item.getId().hashCode();
    }

    public String getItemName() {
        return item.getId();
    }

    public Cart getCart() {
        return cart;
    }

}
