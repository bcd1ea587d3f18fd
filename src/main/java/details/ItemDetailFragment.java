/*
 * Shows an item's details when only its category is known. With no item id in the arguments, it
 * asks the API for the category's items. It then stores the first feed item's id as "streamid" and
 * hands over to the parent's loading.
 */
package details;

import android.os.Bundle;

import com.fenvaza.mallcomm.Helpers.SessionManager2;

import java.util.List;

import accounts.AccountProfile;
import api.ApiResponse;
import app.items.ItemFactory2;
import app.model.Category;
import app.model.FeedItem;
import app.screens.StreamDetailsFragment;
import data.Api;

/**
 * The details page of a category that stands for one item: the category's first item is looked
 * up, then shown as the item details page shows it.
 */
public class ItemDetailFragment extends StreamDetailsFragment {

    public static ItemDetailFragment newInstance(Category category, String title) {
        ItemDetailFragment fragment = new ItemDetailFragment();
        fragment.setArguments(createArguments(category, title));
        return fragment;
    }

    @Override
    public void loadData() {
        // A non-zero streamid means the item is already known, so the parent loads it directly. A
        // missing key reads as 0.
        if (getArguments().getInt("streamid") != 0) {
            super.loadData();
            return;
        }
        startLoading();
        AccountProfile account = SessionManager2.getInstance().getProfileAccount();
        // The query options come from a new ItemFactory2. The answer arrives in onItemsLoaded.
        Api.getInstance().getItems(account, getCategory(), new ItemFactory2().getQueryOptions())
                .enqueue(this::onItemsLoaded);
    }

    private void onItemsLoaded(ApiResponse result) {
        if (result.isSuccess() && result.getData() != null) {
            for (Object row : (List<?>) result.getData()) {
                if (row instanceof FeedItem) {
                    Bundle arguments = getArguments();
                    // getArguments returns the fragment's own bundle, so the id stays stored
                    // there. A later loadData then takes the direct path above instead of querying
                    // again.
                    arguments.putInt("streamid", ((FeedItem) row).getId());
                    // The arguments are reloaded before super.loadData, so the parent sees the new
                    // streamid.
                    loadArguments(arguments);
                    super.loadData();
                    return;
                }
            }
        } else if (result.hasError()) {
            showLoadError();
        }
        finishLoading();
    }
}
