/*
 * Shows a dashboard tile with a title and a pager of notifications that can turn pages on a timer.
 * setDashboardItem applies colours and replays any entries that the item's notifications action
 * already holds. onLoad fetches fresh notifications from the API, stores them back into the action
 * and shows them. The pager adapter is created on the first non-empty list. Auto-scroll is
 * cancelled and rescheduled around loading, pausing, resuming and each scroll-state change.
 */
package dashboard.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import accounts.AccountProfile;
import data.Api;
import app.dashboard.DashboardAction;
import app.dashboard.DashboardEntry;
import app.dashboard.DashboardItem;
import app.dashboard.Logger;
import app.fragment.MallcommFragment;
import app.model.Category;
import app.model.FeedItem;
import app.model.response.DeltaResponse;
import api.ApiResponse;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.SegueKey;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * A view that shows notifications in a ViewPager.
 */
public class NotificationsView extends DashboardItemView {

    NotificationPagerAdapter adapter;
    AppCompatTextView titleView;
    ViewPager pager;
    CirclePageIndicator pageIndicator;
    ProgressBar progressBar;

    /**
     * Optional. When set, its pull-to-refresh is enabled only while the first page is showing.
     */
    MallcommFragment fragment;

    /**
     * This is assigned only after the base constructor returns, so it is still null while
     * initViews runs.
     */
    Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if(adapter != null) {
                // Wraps to the first page after the last: with 3 pages, page 2 advances to (2+1)%3
                // = 0. Each run posts the next turn, so pages keep turning until the timer is
                // cancelled.
                pager.setCurrentItem((pager.getCurrentItem()+1) % adapter.getCount());
                scheduleAutoScroll();
            }
        }
    };

    public NotificationsView(Context context) {
        super(context);
    }

    private void onNotificationsLoaded(ApiResponse<DeltaResponse> response) {
        // A failed or empty response leaves the current pages in place, but the loading state is
        // cleared either way.
        if(response.isSuccess() && response.getData() != null) {
            DeltaResponse deltas = response.getData();
            ArrayList<DashboardEntry> dashboardEntries = new ArrayList<>();
            for(FeedItem feedItem : deltas.getItems()) {
                dashboardEntries.add(new DashboardEntry(feedItem));
            }
            setNotifications(dashboardEntries);
        }
        hideLoading();
    }

    public void initViews(Context context) {
        Logger.log("NotificationsView", "init");

        super.initViews(context);

        // config custom view
        titleView = findViewById(R.id.titleTextView);
        Typeface titleTypeFace = DeviceUtils.loadTypeface(context,
                MallcommApplication.getStringRes(R.string.font_dashboard_plus_header));
        titleView.setTypeface(titleTypeFace);

        pager = findViewById(R.id.viewPager);
        pageIndicator = findViewById(R.id.pageIndicators);
        progressBar = findViewById(R.id.progressBar);

        pager.setCurrentItem(0);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // disable pull to refresh if user is swiping through pages
                // but re-enable it if user returns to the first page
                if(fragment != null) {
                    fragment.setRefreshEnabled(position == 0);
                }
            }

            public void onPageScrollStateChanged(int state) {
                // Each state change, including a user drag, cancels and reposts the timer, so the
                // delay restarts after manual swiping.
                scheduleAutoScroll();
            }
        });
    }

    public void onPause() {
        super.onPause();
        cancelAutoScroll();
    }

    public void onResume() {
        super.onResume();
        scheduleAutoScroll();
    }

    @Override
    public void onLoad() {
        super.onLoad();

        // fetch as many notifications as the action asks for
        AccountProfile accountProfile = SessionManager2.getInstance().getProfileAccount();
        // Loading cancels the timer and hides the pager and indicator until the response arrives.
        showLoading();
        Category category = SegueKey.app_notifications.toCategory(null);
        // The list limit is the action's count, which is 0 when the item's action is not a
        // notifications action.
        category.getConfig().listLimit = getNotificationCount();
        Api.getInstance().getNotifications(accountProfile, category)
                .enqueue(
                        response -> onNotificationsLoaded(response));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dashboard_plus_view_notifications;
    }

    public void loadActionNotifications() {
        DashboardAction.NotificationsAction action = getActionNotifications();
        if(action != null) {
            ArrayList<DashboardEntry> notifications = action.getItems();
            // Uses the Impl variant so the action's own list is not written back into it.
            setNotificationsImpl(notifications);
        }
    }

    public DashboardAction.NotificationsAction getActionNotifications() {
        DashboardItem dashboardItem = getDashboardItem();
        if(dashboardItem != null && (dashboardItem.getAction() instanceof DashboardAction.NotificationsAction)) {
            return (DashboardAction.NotificationsAction) dashboardItem.getAction();
        }
        return null;
    }

    public int getNotificationCount() {
        DashboardItem dashboardItem = getDashboardItem();
        if(dashboardItem != null && (dashboardItem.getAction() instanceof DashboardAction.NotificationsAction)) {
            DashboardAction.NotificationsAction action = (DashboardAction.NotificationsAction) dashboardItem.getAction();
            return action.getCount();
        }
        return 0;
    }

    public void scheduleAutoScroll() {
        // schedule next auto-scroll
        cancelAutoScroll();
        // no auto-scroll on empty page
        if(adapter == null || adapter.getCount() <= 0) {
            return;
        }
        DashboardAction.NotificationsAction action = getActionNotifications();
        if(action != null && action.hasPageDelay()) {
            postDelayed(autoScroll, action.getPageTurnDelayMillis());
        }
    }

    public void showLoading() {
        cancelAutoScroll();
        if(progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
        pageIndicator.setVisibility(GONE);
        pager.setVisibility(INVISIBLE);
    }

    public void cancelAutoScroll() {
        // getHandler returns null while the view is detached from a window, and then nothing is
        // removed.
        Handler handler = getHandler();
        if(handler != null) {
            handler.removeCallbacks(autoScroll);
        }
    }

    public void hideLoading() {
        if(progressBar != null) {
            progressBar.setVisibility(INVISIBLE);
        }
        // Only the pager is restored here. The indicator's visibility is decided by
        // setNotificationsImpl.
        pager.setVisibility(VISIBLE);
        scheduleAutoScroll();
    }

    @Override
    public void setDashboardItem(DashboardItem dashboardItem) {
        super.setDashboardItem(dashboardItem);
        // colors
        int bgColor = dashboardItem.getBackgroundColor();
        int textColor = dashboardItem.getTextColor();
        titleView.setText(dashboardItem.getTitle());
        titleView.setTextColor(textColor);
        setBackgroundColor(bgColor);
        pageIndicator.setPageColor(bgColor);
        pageIndicator.setFillColor(textColor);
        pageIndicator.setStrokeColor(textColor);
        progressBar.getIndeterminateDrawable().setColorFilter(dashboardItem.getTextColor(), PorterDuff.Mode.MULTIPLY);
        // update the adapter with the dashboard item
        if(adapter != null) {
            adapter.setDashboardItem(dashboardItem);
        }
        // show the notifications already held by the action
        loadActionNotifications();
    }

    public void setNotifications(ArrayList<DashboardEntry> notifications) {
        // update the action too
        DashboardAction.NotificationsAction action = getActionNotifications();
        if(action != null) {
            // Storing the entries in the action lets a later setDashboardItem replay them through
            // loadActionNotifications without fetching again.
            action.setItems(notifications);
        }
        setNotificationsImpl(notifications);
    }

    public void setNotificationsImpl(ArrayList<DashboardEntry> notifications) {
        if(notifications != null && notifications.size() > 0) {
            // The adapter and the indicator binding are set up once, on the first non-empty list.
            if(adapter == null) {
                adapter = new NotificationPagerAdapter();
                pager.setAdapter(adapter);
                pageIndicator.setViewPager(pager);
            }
            adapter.setDashboardItem(getDashboardItem());
            adapter.setNotifications(notifications);

            // Every new list restarts at the first page. A single page hides the indicator, since
            // there is nothing to page through.
            pager.setCurrentItem(0);
            if(adapter.getCount() <= 1) {
                pageIndicator.setVisibility(GONE);
            } else {
                pageIndicator.setVisibility(VISIBLE);
            }
        } else {
            // An empty or null list clears the adapter so no pages remain. If no adapter was ever
            // created, none is created now.
            if(adapter != null) {
                adapter.setNotifications(null);
            }
        }
    }

    public void setMallcommFragment(MallcommFragment fragment) {
        this.fragment = fragment;
    }
}
