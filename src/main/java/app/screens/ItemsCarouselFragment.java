/*
 * Shows a category's items as a page list. loadData requests the items; when they arrive, each one
 * is wrapped for the account, adapted by itemAdapter and passed to updateItems. The category
 * refresh call is created in loadData but only enqueued after a successful items response. For
 * categories whose type uses app alerts, loading runs the AppAlertsTask at once, and pausing
 * resets that task and schedules a login refresh. Every pause also marks the category as seen for
 * the current profile.
 */
package app.screens;

import android.os.Bundle;

import app.items.ItemFactory;
import app.items.ItemFactory2;
import app.model.Category;
import app.pages.ui.PageListFragment;
import app.task.TaskScheduler;

import com.fenvaza.mallcomm.Helpers.LoginHelper;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.api.managers.CategoryManager;

import accounts.AccountProfile;

import pages.ListItem;
import pages.PageAdapter;

import java.util.ArrayList;
import java.util.List;

import data.Api;

import network.ApiCall;
import api.ApiResponse;

import common.Identifiable;

public class ItemsCarouselFragment
        extends PageListFragment {

    private final ItemFactory2 itemAdapter = new ItemFactory2();

    public static ItemsCarouselFragment newInstance(Category category, String title) {
        ItemsCarouselFragment result = new ItemsCarouselFragment();
        Bundle data = createArguments(category, title);
        result.setArguments(data);
        return result;
    }

    @Override
    public void loadData() {
        startLoading();
        AccountProfile account = SessionManager2.getInstance().getProfileAccount();
        // The call is only run in onItemsLoaded via enqueue(), and only when the items response
        // succeeded with data.
        ApiCall call = CategoryManager.getInstance().fetchCategory(getCategory());
        Api.getInstance().getItems(account, getCategory(), itemAdapter.getQueryOptions())
                .enqueue(result -> onItemsLoaded(call, account, result));
        // Runs alongside the items request and does not wait for it.
        if (getCategory().getType().usesAppAlerts()) {
            TaskScheduler.runTaskNow(TaskScheduler.TaskType.AppAlertsTask, getActivity());
        }
    }

    /**
     * getData is cast to List<Identifiable>. An empty list still calls updateItems with no rows
     * and shows the empty state. A failure without an error shows neither rows nor an error.
     * finishLoading runs in every case.
     */
    private void onItemsLoaded(ApiCall call, AccountProfile account, ApiResponse result) {
        if (result.isSuccess() && (result.getData() != null)) {
            call.enqueue(this::applyCategoryResponse);
            List<Identifiable> items = (List<Identifiable>) result.getData();
            List<ListItem> listed = new ArrayList<>();
            for (Identifiable item : items) {
                listed.add(itemAdapter.adapt(ItemFactory.createWrapped(account.id, getCategory(), item)));
            }
            // The empty flag comes from the raw item count, because every item produces a row
            // here.
            listState.update(items.isEmpty(), getCategory(), null, null, getEmptyAction());
            updateItems(listed);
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
        // Example: category 9 gives "ITEMS_CAROUSEL_9".
        return "ITEMS_CAROUSEL_" + getCategory().getId();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs after super.onPause for the current profile account on every pause, whether or not
        // a load finished.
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
