/*
 * Lists the current user's events. The category is not taken from the arguments: loadArguments
 * builds a fixed category with id -1, no item age, the empty-list icon colour and the my-events
 * segue type. loadData resets search and fetches the events; on success only visible items are
 * wrapped as rows. The empty state, with its own message, depends on the number of visible rows.
 */
package app.screens;

import android.os.Bundle;

import app.items.FilterBuilder;
import app.items.ItemFactory2;
import app.listing.ListFragment;
import app.model.Category;
import app.model.FeedItem;
import app.model.response.ItemListResponse;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.SegueKey;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;

import pages.PageAdapter;

import data.Api;

import api.ApiResponse;

public class MyEventsListFragment
        extends ListFragment {
    private final ItemFactory2 adapter = new ItemFactory2();

    public static MyEventsListFragment newInstance(Category category, String title) {
        MyEventsListFragment result = new MyEventsListFragment();
        Bundle data = createArguments(category, title);
        result.setArguments(data);
        return result;
    }

    @Override
    public void loadArguments(Bundle arguments) {
        super.loadArguments(arguments);
        // Replaces whatever category was passed to newInstance.
        Category category = new Category();
        // Every instance has id -1, so makeTag always returns "MY_EVENTS_LIST_-1".
        category.id = -1;
        category.showItemAge = false;
        category.colour = MallcommApplication.getColorRes(R.color.itemsListEmptyIconColour);
        category.setTypeName(SegueKey.segue_my_events.toString());
        setCategory(category);
    }

    @Override
    public void loadData() {
        startLoading();
        searchState.reset();
        Api.getInstance().getMyEvents().enqueue(this::onMyEventsLoaded);
    }

    private void onMyEventsLoaded(ApiResponse<ItemListResponse> result) {
        if (result.isSuccess() && result.getData() != null) {
            ItemListResponse list = result.getData();
            FilterBuilder filterBuilder = new FilterBuilder(this, adapter);
            filterBuilder.init();
            // Counts only the rows actually added, since hidden items are skipped.
            int rowCount = 0;
            int accountId = SessionManager2.getInstance().profile.userId;
            for (FeedItem item : list.getItems()) {
                // If every returned item is hidden, rowCount stays 0 and the empty state is shown
                // even though the response had items.
                if (item.isVisible()) {
                    filterBuilder.wrap(accountId, getCategory(), item);
                    rowCount++;
                }
            }
            // Uses the empty_my_events string instead of the default empty message.
            listOptions.update(rowCount == 0, getCategory(), null, MallcommApplication.getStringRes(R.string.empty_my_events), getEmptyAction());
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
        return "MY_EVENTS_LIST_" + getCategory().getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
