/*
 * Reports user activity in two ways. Server analytics hits are built as API URLs and fired on the
 * shared AsyncTask thread pool through JsonFetchTask. Firebase Analytics receives logged events. A
 * category view resets that category's count, then sends a server hit for positive ids and a
 * Firebase event for ids of zero or less. Content views forward the item's analytics id, and the
 * device status calls send fixed status ids to the devices endpoint. Every request is
 * fire-and-forget, and no result is read back here.
 */
package app.resources2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.SegueKey;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;

import counts.CountManager;
import app.model.Category;
import app.model.FeedItem;
import app.task.JsonFetchTask;

public class AnalyticsTracker {
    /**
     * Clears the stored count for this id before the id check, so the count is cleared even when
     * no request is sent. For example, id 0 has its count reset but sends nothing.
     */
    private static void sendCategoryAnalytics(Context context, SegueKey segueKey, int categoryid) {
        CountManager.getInstance().setCount(categoryid, 0);
        if(categoryid > 0) {
            String url = new ApiHelper(context).getApiUrl("analytics/categories/", "categoryid=" + categoryid);
            // Only segue_sub keys count as not top level; the flag is handed to JsonFetchTask.
            boolean isTopLvl = segueKey != SegueKey.segue_sub;
            new JsonFetchTask(isTopLvl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
    }

    /**
     * Exceptions from either path are printed and swallowed, so analytics never breaks the caller.
     * Examples are a null category or a null active account when localId is read.
     */
    public static void logCategory(Context context, Category category) {
        try {
            AnalyticsTracker.sendCategoryAnalytics(context, category.getType(), category.id);
            // Firebase receives only the categories whose id is zero or less, which are the ones
            // the server call skipped. Positive ids go only to the server.
            if (category.id <= 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("category_id", category.id);
                bundle.putString("category_name", category.name);
                bundle.putString("category_type", category.getType().toString());
                bundle.putInt("local_id", SessionManager2.getInstance().activeAccount.localId);
                FirebaseAnalytics.getInstance(context).logEvent("analytics_categories", bundle);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An id of 0 means there is nothing to report, but negative ids are still sent. This uses the
     * no-argument ApiHelper constructor, unlike buildUrl.
     */
    private static void sendContentAnalytics(int analyticsid) {
        if(analyticsid != 0) {
            String url = new ApiHelper().getApiUrl("analytics/content", "analyticsid=" + analyticsid);
            sendRequest(url);
        }
    }

    /**
     * Logs a completed registration as the "sign_up" event.
     */
    public static void trackRegistration() {
        FirebaseAnalytics.getInstance(MallcommApplication.getInstance()).logEvent("sign_up", new Bundle());
    }

    public static void sendDeviceStatus2() {
        String url = buildUrl("analytics/devices/", "statusid=2");
        sendRequest(url);
    }

    public static void sendDeviceStatus1() {
        String url = buildUrl("analytics/devices/", "statusid=1");
        sendRequest(url);
    }

    public static void sendDeviceStatus4() {
        String url = buildUrl("analytics/devices/", "statusid=4");
        sendRequest(url);
    }

    /**
     * Builds the status 41 URL with the previous centre, local and role ids but does not send it.
     * The caller decides when to fire it.
     */
    public static String buildDeviceMoveUrl(int old_centreid, int old_localid, int old_roleid) {
        return buildUrl("analytics/devices/", "statusid=41", "old_centreid="+old_centreid, "old_localid="+old_localid, "old_roleid="+old_roleid);
    }

    private static String buildUrl(String query, String ... parameters) {
        return new ApiHelper(MallcommApplication.getInstance()).getApiUrl(query, parameters);
    }

    /**
     * Runs on the thread pool executor, so several analytics requests can proceed in parallel
     * instead of queuing on AsyncTask's default serial executor.
     */
    private static void sendRequest(String url) {
        new JsonFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    public static void logContentView(FeedItem item) {
        sendContentAnalytics(item.analyticsId);
    }
}
