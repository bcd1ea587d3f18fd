/*
 * Shows the details of one local (store), identified by the id stored in the arguments. loadData
 * fetches it by id; on success a DetailsBuilder lays out a StoreDetailsItem header followed by
 * that item's child rows, and the header is posted as an event. Pausing posts null, so whoever
 * receives these events no longer sees a current item once the page is left.
 */
package app.screens;

import android.os.Bundle;

import app.api.ApiEndpoints;
import app.items.DetailsAdapter;
import app.items.DetailsBuilder;
import app.items.StoreDetailsItem;
import app.listing.ListDetailsFragment;
import app.model.Category;
import app.model.StoreWithConfigs;

import com.fenvaza.mallcomm.Helpers.SessionManager2;

import pages.PageAdapter;

import api.ApiResponse;

public class LocalDetailsFragment
        extends ListDetailsFragment {

    private final PageAdapter adapter = new DetailsAdapter();

    /**
     * Stays 0 until loadArguments runs, and is also 0 when the "localid" key is missing, since
     * Bundle.getInt then returns 0.
     */
    private int localId = 0;

    public static LocalDetailsFragment newInstance(Category category, String title, int localId) {
        LocalDetailsFragment result = new LocalDetailsFragment();
        Bundle data = createArguments(category, title);
        // The "localid" key must match the one read in loadArguments.
        data.putInt("localid", localId);
        result.setArguments(data);
        return result;
    }

    @Override
    public void loadArguments(Bundle arguments) {
        super.loadArguments(arguments);
        localId = arguments.getInt("localid");
    }

    @Override
    public void onPause() {
        // Posted before super.onPause, which clears the item posted by onDetailsLoaded.
        postEvent(null);
        super.onPause();
    }

    @Override
    public void loadData() {
        startLoading();
        ApiEndpoints.LocalEndpoints.getLocal(localId)
                .enqueue(this::onDetailsLoaded);
    }

    private void onDetailsLoaded(ApiResponse<StoreWithConfigs> result) {
        // A failure without an error neither builds rows nor shows an error; finishLoading always
        // runs.
        if (result.isSuccess() && (result.getData() != null)) {
            StoreWithConfigs store = result.getData();
            // The account id comes from profile.userId rather than from getProfileAccount, which
            // the list screens use.
            StoreDetailsItem headerItem = new StoreDetailsItem(SessionManager2.getInstance().profile.userId, getCategory(), store);
            // The header row goes first, followed by the rows the header item creates.
            new DetailsBuilder(this, adapter)
                    .begin()
                    .add(headerItem)
                    .addAll(headerItem.createChildItems())
                    .commit();
            postEvent(headerItem);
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
        return "LOCAL_DETAILS_" + getCategory().getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
