package x8;

/**
 * What the basket of a cart comes to: its item count and its total.
 */
public class Bill {
    private final Cart cart;

    public Bill(Cart cart) {
        this.cart = cart;
    }

    public Cart getCart() {
        return cart;
    }

    public int getCount() {
        return cart.getBasket().getItemCount();
    }

    public Cart.Value getPrice() {
        return Cart.Value.of(cart.getBasket().getTotal());
    }

    public String getId() {
        return cart.getBasket().getId();
    }
}
