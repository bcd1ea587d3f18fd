/*
 * Base for dashboard tiles. The constructor inflates the subclass layout, wrapped in a rounded
 * card when one is configured. The tile later receives its DashboardItem, which supplies its grid
 * spans. The lifecycle hooks do nothing here, for subclasses to override.
 */
package dashboard.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.cardview.widget.CardView;

import app.dashboard.DashboardItem;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

/**
 * A view representation of a
 * DashboardItem object.
 * Use the initViews()
 * method to configure any behavior changes
 * to the base specific types of DashboardItemViews
 */
public abstract class DashboardItemView extends FrameLayout {
    DashboardItem dashboardItem;

    public DashboardItemView(Context context) {
        super(context);
        // This runs before any subclass constructor body or field initializer, so an override of
        // initViews cannot rely on its own class's fields being assigned yet.
        initViews(context);
    }

    @CallSuper
    public void initViews(Context context) {
        // A positive corner-radius dimension wraps the subclass layout in a CardView. Zero
        // inflates the layout straight into this frame.
        if(MallcommApplication.getDimensionPixelOffsetRes(R.dimen.dashboard_plus_card_corner_radius) > 0) {
            LayoutInflater.from(context).inflate(
                    R.layout.dashboard_plus_view_card, this, true);
            CardView cardView = findViewById(R.id.container_cardview);
            LayoutInflater.from(context).inflate(getLayoutId(), cardView, true);
        } else {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    public void onPause() {
    }

    public void onResume() {
    }

    public void onLoad() {
    }

    /**
     * Until an item is set, the tile spans one cell in each direction.
     */
    public int getColumnSpan() {
        if(dashboardItem != null) {
            return dashboardItem.getColumnSpan();
        }
        return 1;
    }

    public DashboardItem getDashboardItem() {
        return dashboardItem;
    }

    public int getRowSpan() {
        if(dashboardItem != null) {
            return dashboardItem.getRowSpan();
        }
        return 1;
    }

    @CallSuper
    public void setDashboardItem(DashboardItem dashboardItem) {
        this.dashboardItem = dashboardItem;
    }
}
