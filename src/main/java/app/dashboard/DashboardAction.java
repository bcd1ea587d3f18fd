/*
 * Turns the JSON action of a dashboard tile into an object that navigates when the tile is opened.
 * parse switches on the type field: PICKED and NOTIFICATIONS get subclasses that carry extra
 * values, and every other type becomes a base action whose TabActionType does the navigating. The
 * grid manager sets the dashboard target before the tile is used, and open hands that target and
 * the title to TabActionType.navigate.
 */
package app.dashboard;

import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;

import app.menu2.TabActionType;

import java.util.ArrayList;

import org.json.JSONObject;

public class DashboardAction {
    protected TabActionType actionType;
    /**
     * Dashboard to navigate from; when null the Dashboard Plus target is used.
     */
    protected NavigationTarget dashboardOverride = null;

    public static DashboardAction parse(JSONObject object) {
        Logger.log("DashboardAction", "parseJSON");
        String action = JsonHelper.getString(object, "type");
        switch (action) {
            case "PICKED":
                PickedAction pickedAction = new PickedAction();
                // Reads category_id first, then falls back to categoryid and finally to 0, so
                // either key spelling in the JSON is accepted.
                pickedAction.categoryId = JsonHelper.getInt(object, "category_id", JsonHelper.getInt(object, "categoryid", 0));
                pickedAction.streamId = JsonHelper.getInt(object, "stream_id");
                return pickedAction;
            case "NOTIFICATIONS":
                NotificationsAction notificationAction = new NotificationsAction();
                // When the keys are absent, the defaults are a count of 3 and a page turn delay of
                // 5000 milliseconds.
                notificationAction.count = JsonHelper.getInt(object, "count", 3);
                notificationAction.pageTurnDelayMillis = (JsonHelper.getInt(object, "page_turn_delay_millis", 5000));
                return notificationAction;
            default:
                // the rest are all handled by TabActionType.navigate()
                return new DashboardAction(TabActionType.parse(action));
        }
    }

    /**
     * The constructor is private, so instances come only from parse or from the two nested
     * subclasses.
     */
    private DashboardAction(TabActionType actionType) {
        super();
        this.actionType = actionType;
    }

    public boolean open(String title) {
        // The base action passes 0 for both category and stream; PickedAction overrides open to
        // pass its parsed ids instead.
        return actionType.navigate(getDashboard(), title, 0, 0);
    }

    public NavigationTarget getDashboard() {
        // Each call returns the override through copyIfKeepStack when one is set, and otherwise
        // the DASHBOARD_PLUS target.
        return dashboardOverride != null ? dashboardOverride.copyIfKeepStack() : TabActionType.DASHBOARD_PLUS.toTarget();
    }

    public void setDashboard(NavigationTarget dashboard) {
        this.dashboardOverride = dashboard;
    }

    public static class NotificationsAction extends DashboardAction {
        /**
         * Stays null until setItems is called, so readers of getItems must handle null.
         */
        ArrayList<DashboardEntry> items = null;
        int count;
        int pageTurnDelayMillis;

        NotificationsAction() {
            super(TabActionType.NOTIFICATIONS);
        }

        /**
         * Only positive values count: the default of 5000 gives true, while 0 or any negative
         * value gives false.
         */
        public boolean hasPageDelay() {
            return pageTurnDelayMillis > 0;
        }

        public int getCount() {
            return count;
        }

        public ArrayList<DashboardEntry> getItems() {
            return this.items;
        }

        public int getPageTurnDelayMillis() {
            return pageTurnDelayMillis;
        }

        public void setItems(ArrayList<DashboardEntry> items) {
            this.items = items;
        }
    }

    public static class PickedAction extends DashboardAction {
        int categoryId;
        int streamId;

        PickedAction() {
            super(TabActionType.PICKED);
        }

        @Override
        public boolean open(String title) {
            Logger.log("DashboardAction", "Picked.open");
            return actionType.navigate(getDashboard(), title, categoryId, streamId);
        }
    }
}
