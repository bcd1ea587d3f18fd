package com.fenvaza.mallcomm.share;

import app.api.ApiEndpoints;
import app.model.Category;
import app.model.response.StoreResponse;

/**
 * Knows the categories that accept shared content (categories/quickshare): loaded when the data
 * managers start after login, dropped when they reset.
 */
public class ShareManager {
    private static Category quickShareCategories;

    public static void initialize() {
        ApiEndpoints.CategoryEndpoints.getQuickShareCategories().enqueue(response -> {
            StoreResponse data = response.getData();
            if (response.isSuccess() && data != null) {
                quickShareCategories = data.getStore();
            }
        });
    }

    public static void reset() {
        quickShareCategories = null;
    }
}
