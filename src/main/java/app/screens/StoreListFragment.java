/*
 * Lists the account's locals (stores) for a category, each as a FavouriteStoreItem row. loadData
 * resets search, builds the category refresh call and requests all locals. The category call is
 * only enqueued after the locals load successfully. For categorised category types, only stores
 * carrying one of the FilterBuilder's filter tags are shown; other types show every store. The
 * empty state follows from the number of stores actually shown.
 */
package app.screens;

import android.os.Bundle;

import app.items.FavouriteStoreItem;
import app.items.FilterBuilder;
import app.items.ItemFactory2;
import app.listing.ListFragment;
import app.model.Category;
import app.model.Store;
import app.model.response.StoreListResponse;

import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.api.managers.CategoryManager;

import accounts.AccountProfile;

import pages.PageAdapter;

import data.LocalApi;

import network.ApiCall;
import api.ApiResponse;

public class StoreListFragment
        extends ListFragment {

    private final ItemFactory2 adapter = new ItemFactory2();

    /**
     * Declared to return ListFragment, so callers see only the base type.
     */
    public static ListFragment newInstance(Category category, String title) {
        StoreListFragment result = new StoreListFragment();
        Bundle data = createArguments(category, title);
        result.setArguments(data);
        return result;
    }

    @Override
    public void loadData() {
        AccountProfile account = SessionManager2.getInstance().getProfileAccount();
        startLoading();
        searchState.reset();
        // The request is only built here; onStoreListLoaded enqueues it after a successful locals
        // response.
        ApiCall call = CategoryManager.getInstance().fetchCategory(getCategory());
        LocalApi.getInstance().getLocals(account)
                .enqueue(result -> onStoreListLoaded(call, result));
    }

    private void onStoreListLoaded(ApiCall call, ApiResponse<StoreListResponse> result) {
        // A failure without an error leaves the rows unchanged and only ends loading.
        if (result.isSuccess() && result.getData() != null) {
            call.enqueue(this::applyCategoryResponse);
            StoreListResponse list = result.getData();
            FilterBuilder filterBuilder = new FilterBuilder(this, adapter);
            // init must run before the loop, because the filter check below reads
            // filterBuilder.filterTags.
            filterBuilder.init();
            int rowCount = 0;
            int accountId = SessionManager2.getInstance().profile.userId;
            for (Store store : list.stores) {
                boolean include = true;
                // Categorised lists only show stores matching the active filter tags
                if (getCategory().getType().isCategorised()) {
                    // Example: a store with no tag in filterTags is left out in a categorised list
                    // but included in a non-categorised one.
                    include = store.hasAnyTag(filterBuilder.filterTags);
                }
                if (include) {
                    filterBuilder.wrapItem(new FavouriteStoreItem(accountId, getCategory(), store));
                    rowCount++;
                }
            }
            // The empty flag counts the included stores, not the stores in the response.
            listOptions.update(rowCount == 0, getCategory(), null, null, getEmptyAction());
            filterBuilder.attachListeners();
        } else if (result.hasError()) {
            showLoadError();
        }
        finishLoading();

    }

    @Override
    protected PageAdapter createAdapter() {
        return adapter;
    }

    @Override
    public String makeTag() {
        return "STORE_LIST_" + getCategory().getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
