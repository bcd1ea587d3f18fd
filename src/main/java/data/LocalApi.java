package data;

import java.util.List;

import accounts.AccountProfile;
import api.ApiResponse;
import app.api.ApiEndpoints;
import app.model.Store;
import app.model.response.StoreListResponse;
import network.ApiCall;

/**
 * The stores (locals) of the centre.
 */
public class LocalApi {

    private static final LocalApi instance = new LocalApi();

    public static LocalApi getInstance() {
        return instance;
    }

    public ApiCall<StoreListResponse> getLocals(AccountProfile account) {
        return ApiEndpoints.LocalEndpoints.getLocals();
    }

    /**
     * One store with its details (opening times, address, ...).
     */
    @SuppressWarnings("unchecked")
    public ApiCall<Store> getLocal(AccountProfile account, int localId) {
        return new ApiCall<>(() -> (ApiResponse) ApiEndpoints.LocalEndpoints.getLocal(localId).execute());
    }

    /**
     * The centre's stores with any of these tags (the store lists' categories).
     */
    public ApiCall<StoreListResponse> getStoresFor(AccountProfile account, List<String> tags) {
        return ApiEndpoints.LocalEndpoints.getLocalsByTags(tags);
    }
}
