package app.cart;

import app.order.Discount;
import app.order.Order;

import net.jalvovia.HttpMethod;
import net.jalvovia.UrlPath;

import network.ApiCall;
import params.RequestParam;

/**
 * Food ordering calls made from the ordering rows, for the store that hosts them.
 */
public class CartCalls {

    public static class Discounts {
        /**
         * Applies the code to the host's basket on the server; answers with the discount when the
         * code is valid.
         */
        public static ApiCall<Discount> apply(CartHost host, String code) {
            Store store = host.getCartStore().getStore();
            return CartApi.call(response -> new Discount(store, response.getObject()), HttpMethod.GET, null,
                    UrlPath.join("discounts", "apply"),
                    RequestParam.intParam("localid", host.getCustomerId()),
                    RequestParam.stringParam("code", code));
        }
    }

    public static class Disputes {
        /**
         * Disputes the order; answers with the order as the server now holds it.
         */
        public static ApiCall<Order> submit(CartHost host, String orderRef) {
            Store store = host.getCartStore().getStore();
            return CartApi.call(response -> new Order(store, response.getObject()), HttpMethod.GET, null,
                    UrlPath.join("orders", "dispute"),
                    RequestParam.intParam("localid", host.getCustomerId()),
                    RequestParam.stringParam("orderRef", orderRef));
        }
    }
}
