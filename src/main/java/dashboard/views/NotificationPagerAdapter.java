/*
 * Supplies notification pages to a ViewPager. Each page is a NotificationPageView whose view id is
 * its position, and a tap uses that id to find the tapped entry. All entries are wrapped as feed
 * items, so the notification action chooser receives the full list along with the selected item.
 * setNotifications swaps the list and refreshes the pager.
 */
package dashboard.views;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import accounts.AccountProfile;
import app.dashboard.DashboardEntry;
import app.dashboard.DashboardItem;
import app.items.FeedItem;
import app.model.Category;
import app.events.NotificationActions;

import com.fenvaza.mallcomm.Helpers.SegueKey;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationPagerAdapter extends PagerAdapter {

    private ArrayList<DashboardEntry> notifications;
    private DashboardItem dashboardItem;

    @Override
    public int getItemPosition(Object object) {
        if(object instanceof View) {
            final View view = (View) object;
            int messageId = view.getId();
        }
        // Returning POSITION_NONE for every object makes the pager destroy and recreate all pages
        // on notifyDataSetChanged, so a new list is always redrawn.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        NotificationPageView view = new NotificationPageView(container.getContext());
        // onClick reads this id back as the list index, so ids must match positions.
        view.setId(position);
        view.setOnClickListener(this::onClick);

        DashboardEntry notification = getNotification(position);
        // A position past the end of the list yields null and leaves the page unbound.
        if(notification != null) {
            view.bind(dashboardItem, notification);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // remove
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return notifications == null? 0 : notifications.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    public void onClick(View view) {
        try {
            if(this.notifications != null) {
                int index = view.getId();
                // wrap every notification so the action chooser can be shown for the tapped one
                AccountProfile account = SessionManager2.getInstance().getProfileAccount();
                Category category = SegueKey.app_notifications.toCategory(null);
                List<FeedItem> wrappedNotifications = new ArrayList<>();
                for(DashboardEntry entry : notifications) {
                    // Wrapping in list order keeps the indexes aligned, so the page id picks the
                    // same entry from wrappedNotifications.
                    wrappedNotifications.add(new FeedItem(account.id, category, entry.getWrapped()));
                }
                FeedItem selectedItem = wrappedNotifications.get(index);
                NotificationActions.showActions(dashboardItem.getAction().getDashboard(),
                        category.getValidName(),
                        wrappedNotifications,
                        selectedItem,
                        NotificationPagerAdapter::placeholderList);
            }
        } catch(Exception e) {
            // Any exception thrown while building or showing the chooser is reported rather than
            // passed back to the click dispatch.
            MallcommApplication.reportException(e);
        }
    }

    public void setNotifications(ArrayList<DashboardEntry> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    /**
     * Supplies an empty list for any feed item handed to the action chooser.
     */
    private static List placeholderList(FeedItem item) {
        return Collections.emptyList();
    }

    public DashboardEntry getNotification(int position) {
        if(notifications == null || position >= notifications.size()) {
            return null;
        }
        return notifications.get(position);
    }

    public void setDashboardItem(DashboardItem dashboardItem) {
        this.dashboardItem = dashboardItem;
    }
}
