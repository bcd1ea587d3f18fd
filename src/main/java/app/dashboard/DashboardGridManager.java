/*
 * Lays dashboard tiles out on a GridLayout and forwards the host fragment's lifecycle to the tile
 * views. populate builds one view per DashboardItem, sizes the grid from the largest end
 * coordinates, then adds each view with weighted spans and inner margins. onPause, onResume and
 * refresh walk the grid's current children and call the matching DashboardItemView method, so they
 * reach only views added by an earlier populate.
 */
package app.dashboard;

import android.content.Context;
import android.view.View;

import androidx.gridlayout.widget.GridLayout;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import app.fragment.MallcommFragment;

import dashboard.views.ActionsView;
import dashboard.views.DashboardItemView;
import dashboard.views.NotificationsView;

import java.util.ArrayList;
import java.util.List;

public class DashboardGridManager {
    private static String TAG = "DashboardItemGridManager";
    private final MallcommFragment fragment;
    private GridLayout grid;
    private List<DashboardItem> items = new ArrayList<>();

    DashboardGridManager(GridLayout grid, MallcommFragment fragment) {
        super();
        this.grid = grid;
        this.fragment = fragment;
    }

    /**
     * Picks the view class from the item: a notifications action gets a NotificationsView tied to
     * the fragment, an item with an image gets a plain ActionsView, and any other item gets an
     * ActionsView using the no-image layout.
     */
    private DashboardItemView createItemView(DashboardItem item) {
        Logger.log(TAG, "createView");
        try {
            Context context = grid.getContext();
            DashboardItemView dashboardItemView;
            if (item.action instanceof DashboardAction.NotificationsAction) {
                NotificationsView notificationsView = new NotificationsView(grid.getContext());
                notificationsView.setMallcommFragment(this.fragment);
                dashboardItemView = notificationsView;
            } else if (item.hasImage()) {
                dashboardItemView = new ActionsView(context);
            } else {
                // The anonymous subclass changes only the layout id; every other behaviour comes
                // from ActionsView.
                dashboardItemView = new ActionsView(context) {
                    @Override
                    public int getLayoutId() {
                        return R.layout.dashboard_plus_view_actions_no_image;
                    }
                };
            }
            dashboardItemView.setDashboardItem(item);
            return dashboardItemView;
        } catch (Exception e) {
            // Any failure while building or binding is reported and falls through to return null,
            // so populate drops that one tile instead of aborting the whole grid.
            MallcommApplication.reportException(e);
        }
        return null;
    }

    public void onPause() {
        Logger.log(TAG, "onPause");
        if (grid != null) {
            // The instanceof check skips any grid child that is not a tile view.
            for (int idx = 0; idx < grid.getChildCount(); idx++) {
                View view = grid.getChildAt(idx);
                if (view instanceof DashboardItemView) {
                    ((DashboardItemView) view).onPause();
                }
            }
        }
    }

    public void onResume() {
        Logger.log(TAG, "onResume");
        if (grid != null) {
            for (int idx = 0; idx < grid.getChildCount(); idx++) {
                View view = grid.getChildAt(idx);
                if (view instanceof DashboardItemView) {
                    ((DashboardItemView) view).onResume();
                }
            }
        }
    }

    public void refresh() {
        Logger.log(TAG, "refresh");
        if (grid != null) {
            // refresh reloads every tile by calling onLoad, which is how the fragment's
            // refreshIfStale reaches the tiles.
            for (int idx = 0; idx < grid.getChildCount(); idx++) {
                View view = grid.getChildAt(idx);
                if (view instanceof DashboardItemView) {
                    ((DashboardItemView) view).onLoad();
                }
            }
        }
    }

    public void populate(List<DashboardItem> items) {
        Logger.log(TAG, "createView");
        List<DashboardItemView> views = new ArrayList<>();
        int maxX = 0, maxY = 0;
        for (DashboardItem item : items) {
            // Each action's dashboard target is set to the fragment's list data before its view is
            // built, so opening a tile navigates from that target.
            item.action.setDashboard(fragment.getListData());
            DashboardItemView view = createItemView(item);
            if (view != null) {
                views.add(view);
                // Only tiles whose view was built count toward the grid size. For example, tiles
                // ending at (1,0) and (2,3) give maxX 2 and maxY 3.
                maxX = Math.max(maxX, item.getEndX());
                maxY = Math.max(maxY, item.getEndY());
            }
        }
        this.items = items;

        // now add the new ones
        this.grid.removeAllViews();
        // Coordinates are zero-based and inclusive, so the example above yields 3 columns and 4
        // rows.
        this.grid.setColumnCount(maxX + 1);
        this.grid.setRowCount(maxY + 1);

        // Each side gets half the inner margin, rounded to the nearest pixel, so two neighbouring
        // tiles together leave one full gap between them. For example, 16 px becomes 8.5 and then
        // 8.
        int margin = (int) (MallcommApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dashboard_plus_margin_inner) * 0.5f + 0.5f);

        for (DashboardItemView v : views) {
            DashboardItem item = v.getDashboardItem();
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // The start is UNDEFINED, so GridLayout places views in the order they were added. The
            // weight equals the span, so a two-row tile takes twice the share of a one-row tile.
            layoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, v.getRowSpan(), 1.0f * v.getRowSpan());
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, v.getColumnSpan(), 1.0f * v.getColumnSpan());

            // zero size so the spec weights share out the space
            layoutParams.width = 0;
            layoutParams.height = 0;

            // Tiles touching an outer edge get no margin on that side: with maxX 2, a tile ending
            // at x 2 has rightMargin 0, so the grid sits flush with its container.
            layoutParams.leftMargin = item.getStartX() == 0 ? 0 : margin;
            layoutParams.topMargin = item.getStartY() == 0 ? 0 : margin;
            layoutParams.rightMargin = item.getEndX() == maxX ? 0 : margin;
            layoutParams.bottomMargin = item.getEndY() == maxY ? 0 : margin;

            grid.addView(v, layoutParams);
        }
    }
}
