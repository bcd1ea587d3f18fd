package app.cart;

import app.entity.OrderEntity;
import app.models.OrderList;
import app.order.CheckoutRequest;
import app.order.Order;

import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.JsonHelper;

import net.jalvovia.HttpMethod;
import net.jalvovia.UrlPath;

import org.json.JSONObject;

import api.ApiResponse;
import mapping.ResponseMapping;
import mapping.ResultMapper;
import network.ApiCall;
import params.RequestParam;

/**
 * Calls of the food ordering API. Nothing is sent until the returned call runs.
 */
public class CartApi {

    static <T> ApiCall<T> call(ResultMapper<T> mapper, HttpMethod method, JSONObject body, UrlPath path, RequestParam... params) {
        return new ApiCall<>(() -> {
            ApiResponse<T> response = JsonHelper.executeRequest(
                    new ApiHelper().buildUrlWithParams(ApiHelper.ApiHost.FoodOrdering, path, params), method, body, true);
            ResponseMapping.applyMapping(response, mapper);
            return response;
        });
    }

    public static class CartRequests {

        /**
         * The store's details, products and delivery cities: {id, name, currencyCode, fulfilment,
         * config{delivery_charge, admin_fee}, products, cities}.
         */
        public static ApiCall<JSONObject> getStore(int storeId) {
            return call(ApiResponse::getObject, HttpMethod.GET, null,
                    UrlPath.join("stores", "get"), RequestParam.intParam("localid", storeId));
        }

        /**
         * The person's basket in the store, as the server keeps it.
         */
        public static ApiCall<JSONObject> getBasket(int storeId) {
            return call(ApiResponse::getObject, HttpMethod.GET, null,
                    UrlPath.join("basket", "get"), RequestParam.intParam("localid", storeId));
        }

        /**
         * Sets the quantity of a product with an option (0 for none) in the server's basket; 0
         * removes it.
         */
        public static ApiCall<JSONObject> updateBasket(Store store, int productId, int optionId, int quantity) {
            return call(ApiResponse::getObject, HttpMethod.GET, null,
                    UrlPath.join("basket", "update"),
                    RequestParam.intParam("localid", store.getCustomerId()),
                    RequestParam.intParam("product_id", productId),
                    RequestParam.intParam("option_id", optionId),
                    RequestParam.intParam("quantity", quantity));
        }

        /**
         * Sends the checkout of the entity's basket for the order; answers with the order the
         * server keeps.
         */
        public static ApiCall<Order> submitOrder(Store store, OrderEntity entity, Order order) {
            JSONObject body = new CheckoutRequest(store, entity).toJson();
            try {
                body.put("orderRef", order.getOrderRef());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return call(response -> new Order(store, response.getObject()), HttpMethod.POST, body,
                    UrlPath.join("orders", "submit"), RequestParam.intParam("localid", store.getCustomerId()));
        }

        /**
         * The person's orders of every store; each order's store is loaded before the order is
         * built.
         */
        public static ApiCall<OrderList> fetchOrders() {
            return call(response -> new OrderList(response.getArray()), HttpMethod.GET, null,
                    UrlPath.join("orders", "list"));
        }

        public static ApiCall<Order> getOrder(Store store, String orderRef) {
            return call(response -> new Order(store, response.getObject()), HttpMethod.GET, null,
                    UrlPath.join("orders", "get"),
                    RequestParam.intParam("localid", store.getCustomerId()),
                    RequestParam.stringParam("orderRef", orderRef));
        }
    }
}
