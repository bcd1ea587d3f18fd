package app.entity;

import app.basket.Basket;
import app.cart.Store;
import app.order.Order;
import app.store.StoreDetails;

import org.json.JSONObject;

import x8.Cart;

/**
 * The basket of an order: the store's current basket, or the entity an order from the server
 * carries. The order it belongs to is attached once it exists.
 */
public class OrderEntity extends Basket {
    private Order order;

    public OrderEntity(Store store, JSONObject json) {
        super(store, json);
    }

    public Order getOrder() {
        return order;
    }

    public void attachOrder(Order order) {
        this.order = order;
    }

    public StoreDetails getSettings() {
        return store.getConfig();
    }

    public Cart.Value getName() {
        return Cart.Value.of(getSettings().getName());
    }

    public Cart.Value getPrice() {
        return Cart.Value.of(getTotal());
    }

    public Cart.Value getSku() {
        return Cart.Value.of(getId());
    }

    public Cart.Value getStock() {
        return Cart.Value.of(String.valueOf(getItemCount()));
    }
}
