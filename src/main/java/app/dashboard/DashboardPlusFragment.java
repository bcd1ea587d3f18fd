/*
 * Screen that shows the dashboard tile grid. onCreateView creates the grid manager.
 * onActivityCreated then fills the grid from this fragment's own list, else from the
 * DashboardManager cache, else through a fetch in loadItems. onItemsLoaded repopulates only on a
 * non-empty success and then forces a tile refresh. refreshIfStale limits unforced tile reloads to
 * one per five minutes, and the two refresh callbacks reload the items and reset or rerun the app
 * alerts task.
 */
package app.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.gridlayout.widget.GridLayout;

import api.ApiResponse;
import app.fragment.MallcommFragment;
import app.menu2.StoreList;
import app.menu2.TabActionType;
import app.task.TaskScheduler;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.LoginHelper;
import com.fenvaza.mallcomm.api.managers.DashboardManager;

import java.util.List;

public class DashboardPlusFragment extends MallcommFragment {
    private static String TAG = "DashboardPlusFragment";
    private GridLayout gridLayout;
    /**
     * Kept on the fragment instance, so it lets onActivityCreated refill a recreated view without
     * fetching again.
     */
    private List<DashboardItem> cachedItems = null;
    private DashboardGridManager gridManager;
    /**
     * Starting at 0 means the first unforced check always refreshes.
     */
    private long lastRefreshMillis = 0;

    private void loadItems() {
        Logger.log(TAG, "get");
        showRefreshing();
        DashboardManager.getInstance().fetchWith(this::onItemsLoaded);
    }

    /**
     * A failed, empty or null response leaves the current grid as it is, but the spinner is still
     * hidden and the tiles are still refreshed.
     */
    private void onItemsLoaded(ApiResponse response) {
        if (response.isSuccess() && response.getData() != null && ((StoreList) response.getData()).hasItems()) {
            cachedItems = ((StoreList) response.getData()).getItems();
            gridManager.populate(cachedItems);
        }
        hideRefreshing();

        refreshIfStale(true);
    }

    /**
     * An unforced call refreshes only when strictly more than 300000 ms have passed: with the last
     * refresh at time t, a call at t+300000 does nothing and a call at t+300001 refreshes.
     */
    private void refreshIfStale(boolean force) {
        if (force) {
            gridManager.refresh();
            lastRefreshMillis = System.currentTimeMillis();
        } else if (System.currentTimeMillis() > lastRefreshMillis + 300000L) {
            // refresh when the last one is more than five minutes old
            gridManager.refresh();
            lastRefreshMillis = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // gridManager is created in onCreateView, so this relies on the view having been created
        // before the fragment pauses.
        this.gridManager.onPause();
    }

    @Override
    public void onResume() {
        Logger.log(TAG, "onResume");
        super.onResume();
        LoginHelper.getInstance().onResume();
        this.gridManager.onResume();
        // The check is not forced, so returning to the screen within five minutes does not reload
        // the tiles.
        this.refreshIfStale(false);
    }

    @Override
    public synchronized void onShortRefresh() {
        Logger.log(TAG, "clearAndReload");
        // onShortRefresh resets the alerts task and schedules a login refresh, while onRefresh
        // below runs the task immediately; both reload the items.
        TaskScheduler.resetTask(TaskScheduler.TaskType.AppAlertsTask);
        LoginHelper.getInstance().scheduleRefresh();
        this.loadItems();
    }

    @Override
    public void onRefresh() {
        Logger.log(TAG, "refresh");
        this.loadItems();
        TaskScheduler.runTaskNow(TaskScheduler.TaskType.AppAlertsTask, getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.log(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Items this fragment already holds are repopulated with an unforced refresh, because
        // their tiles may have loaded recently.
        if (cachedItems != null) {
            this.gridManager.populate(cachedItems);
            this.refreshIfStale(false);
        } else {
            StoreList storeList = DashboardManager.getInstance().getCached();
            if (storeList != null && storeList.hasItems()) {
                cachedItems = storeList.getItems();
                this.gridManager.populate(cachedItems);
                // Items taken from the manager's cache are shown at once and then force a tile
                // refresh, because this fragment has not refreshed them yet.
                this.refreshIfStale(true);
            } else {
                this.loadItems();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.content_dashboard_plus, container, false);
        this.initSwipeRefresh(v);
        this.gridLayout = (GridLayout) v.findViewById(R.id.gridLayout);
        // The grid manager must exist before onActivityCreated and the lifecycle methods, all of
        // which call into it.
        this.gridManager = new DashboardGridManager(this.gridLayout, this);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean canRefreshLong() {
        return true;
    }

    @Override
    public String getScreenName() {
        return TabActionType.DASHBOARD_PLUS.getName();
    }

    @Override
    public String getTitle() {
        return "$LOGO$";
    }

    @Override
    public boolean isListEmpty() {
        return true;
    }
}
