/*
 * Shows one notification as a header and body text pair on a pager page. The constructor inflates
 * the page layout and sets both fonts from string resources, and bind fills in the text and
 * colours.
 */
package dashboard.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.dashboard.DashboardEntry;
import app.dashboard.DashboardItem;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.MallcommApplication;

/**
 * A single page of a notifications pager view.
 */
public class NotificationPageView extends FrameLayout {

    AppCompatTextView headerView;
    AppCompatTextView bodyView;

    public NotificationPageView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Called once by the constructor. The layout is attached to this frame, so findViewById
     * reaches its children directly.
     */
    public void initViews(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.dashboard_plus_view_notification_page, this, true);

        headerView = findViewById(R.id.headerTextView);
        Typeface headerTypeface = DeviceUtils.loadTypeface(context,
                MallcommApplication.getStringRes(R.string.font_dashboard_plus_notification_header));
        headerView.setTypeface(headerTypeface);

        bodyView = findViewById(R.id.bodyTextView);
        Typeface bodyTypeFace = DeviceUtils.loadTypeface(context,
                MallcommApplication.getStringRes(R.string.font_dashboard_plus_notification_body));
        bodyView.setTypeface(bodyTypeFace);
    }

    public void bind(DashboardItem dashboardItem, DashboardEntry notification) {
        // Without a dashboard item, both texts keep the layout's default colour.
        if(dashboardItem != null) {
            int textColor = dashboardItem.getTextColor();
            headerView.setTextColor(textColor);
            bodyView.setTextColor(textColor);
        }
        // The header shows the entry's subtitle and the body shows its title. notification is read
        // unchecked, so it must not be null.
        headerView.setText(notification.getSubtitle());
        bodyView.setText(notification.getTitle());
    }
}
