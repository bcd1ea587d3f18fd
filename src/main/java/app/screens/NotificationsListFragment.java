/*
 * Lists notifications for the notifications category, which loadArguments builds from
 * SegueKey.app_notifications rather than from the arguments. loadData resets search and requests
 * the notifications for the current profile and category. On success, visible items are wrapped
 * through a FilterBuilder, and the empty state follows from the count of visible rows. An error
 * response shows the load error, and loading always ends.
 */
package app.screens;

import android.os.Bundle;

import app.items.FilterBuilder;
import app.items.ItemFactory2;
import app.listing.ListFragment;
import app.model.Category;
import app.model.FeedItem;
import app.model.response.DeltaResponse;

import com.fenvaza.mallcomm.Helpers.SegueKey;
import com.fenvaza.mallcomm.Helpers.SessionManager2;

import accounts.AccountProfile;

import pages.PageAdapter;

import data.Api;

import api.ApiResponse;

public class NotificationsListFragment
        extends ListFragment {

    private final ItemFactory2 adapter = new ItemFactory2();

    public static NotificationsListFragment newInstance(String title) {
        NotificationsListFragment result = new NotificationsListFragment();
        Bundle data = createArguments(null, title);
        result.setArguments(data);
        return result;
    }

    @Override
    public void loadArguments(Bundle arguments) {
        super.loadArguments(arguments);
        // Ignores the category in the arguments; newInstance passes none.
        Category category = SegueKey.app_notifications.toCategory(requireContext());
        setCategory(category);
    }

    @Override
    public void loadData() {
        startLoading();
        searchState.reset();
        AccountProfile account = SessionManager2.getInstance().getProfileAccount();
        Api.getInstance().getNotifications(account, getCategory())
                .enqueue(this::onNotificationsLoaded);
    }

    private void onNotificationsLoaded(ApiResponse<DeltaResponse> result) {
        if (result.isSuccess() && result.getData() != null) {
            DeltaResponse list = result.getData();
            FilterBuilder filterBuilder = new FilterBuilder(this, adapter);
            filterBuilder.init();
            int rowCount = 0;
            int accountId = SessionManager2.getInstance().profile.userId;
            for (FeedItem item : list.getItems()) {
                // Hidden items are neither shown nor counted, so a response made up only of hidden
                // items shows the empty state.
                if (item.isVisible()) {
                    filterBuilder.wrap(accountId, getCategory(), item);
                    rowCount++;
                }
            }
            // Passes null for the message, so no notifications-specific empty text is given.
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
        // Example: category 2 gives "STREAMS_NOTICATIONS_LIST_2".
        return "STREAMS_NOTICATIONS_LIST_" + getCategory().getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
