/*
 * Shows a category's items as a filterable list. loadData resets search, requests the items, and
 * on success wraps each one through a FilterBuilder and updates the empty state. The category
 * refresh call is created up front but only enqueued after items load successfully. App-alert
 * category types run the AppAlertsTask on load, and reset it and schedule a login refresh on
 * pause. Each pause also marks the category as seen.
 */
package app.screens;

import android.os.Bundle;

import app.items.FilterBuilder;
import app.items.ItemFactory2;
import app.listing.ListFragment;
import app.model.Category;
import app.task.TaskScheduler;

import com.fenvaza.mallcomm.Helpers.LoginHelper;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.api.managers.CategoryManager;

import accounts.AccountProfile;

import pages.PageAdapter;

import java.util.List;

import data.Api;

import network.ApiCall;
import api.ApiResponse;

import common.Identifiable;

public class ItemsListFragment
        extends ListFragment {

    private final ItemFactory2 itemAdapter = new ItemFactory2();

    public static ItemsListFragment newInstance(Category category, String title) {
        ItemsListFragment result = new ItemsListFragment();
        Bundle data = createArguments(category, title);
        result.setArguments(data);
        return result;
    }

    @Override
    public void loadData() {
        startLoading();
        // Clears the search state before new rows are built, so an earlier query does not apply to
        // the reloaded list.
        searchState.reset();
        AccountProfile account = SessionManager2.getInstance().getProfileAccount();
        // The request is only built here; onItemsLoaded enqueues it, and only after a successful
        // items response with data.
        ApiCall call = CategoryManager.getInstance().fetchCategory(getCategory());
        Api.getInstance().getItems(account, getCategory(), itemAdapter.getQueryOptions())
                .enqueue(result -> onItemsLoaded(call, account, result));
        if (getCategory().getType().usesAppAlerts()) {
            TaskScheduler.runTaskNow(TaskScheduler.TaskType.AppAlertsTask, getActivity());
        }
    }

    private void onItemsLoaded(ApiCall call, AccountProfile account, ApiResponse result) {
        // A failure without an error leaves the current rows unchanged and just ends loading.
        if (result.isSuccess() && result.getData() != null) {
            call.enqueue(this::applyCategoryResponse);
            // The unchecked cast needs the response data to be a list of Identifiable items.
            List<Identifiable> items = (List<Identifiable>) result.getData();
            FilterBuilder filterBuilder = new FilterBuilder(this, itemAdapter);
            filterBuilder.init();
            for (Identifiable item : items) {
                filterBuilder.wrap(account.id, getCategory(), item);
            }
            // Every item produces a row, so the empty state depends only on whether the list is
            // empty.
            listOptions.update(items.isEmpty(), getCategory(), null, null, getEmptyAction());
            filterBuilder.attachListeners();
        } else if (result.hasError()) {
            showLoadError();
        }
        finishLoading();
    }

    @Override
    protected PageAdapter createAdapter() {
        return itemAdapter;
    }

    @Override
    public String makeTag() {
        // Example: category 4 gives "ITEMS_LIST_4".
        return "ITEMS_LIST_" + getCategory().getId();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the category as seen for the current profile on every pause.
        Api.getInstance().markAsSeen(SessionManager2.getInstance().getProfileAccount(), getCategory());
        if (getCategory().getType().usesAppAlerts()) {
            TaskScheduler.resetTask(TaskScheduler.TaskType.AppAlertsTask);
            LoginHelper.getInstance().scheduleRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
