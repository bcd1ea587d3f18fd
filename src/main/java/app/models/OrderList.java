package app.models;

import app.order.Order;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Orders read from a JSON array. Each order's store is loaded first (Order.loadStore blocks until
 * it is), so build this off the main thread.
 */
public class OrderList {
    private final List<Order> orders = new ArrayList<>();

    public OrderList(JSONArray array) {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = JsonHelper.getObjectAt(array, i);
            orders.add(new Order(Order.loadStore(json), json));
        }
    }

    public List<Order> getOrders() {
        return orders;
    }
}
