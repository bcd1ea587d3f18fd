/*
 * Parses a successful response's array into a category tree; a failure yields a default Category
 * instead of null.
 */
package app.model.response;

import app.model.Category;
import api.ApiResponse;

public class StoreResponse {
    public final Category store;
    public StoreResponse(ApiResponse obj) {
        if (obj.isSuccess()) {
            store = Category.parseTree(obj.getArray());
        } else {
            store = new Category();
        }
    }

    public Category getStore() {
        return store;
    }
}
