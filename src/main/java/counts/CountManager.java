package counts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.lifecycle.MutableLiveData;

import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.api.managers.CategoryManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.ApiResponse;
import app.api.ApiEndpoints;
import app.model.Category;
import app.model.FeedItem;
import app.model.response.DeltaResponse;

/**
 * Badge counts: per category, the recent items published after the person last opened it. Counts
 * are kept for the active profile and local; the last-opened times are stored in the "Counts"
 * preferences.
 */
public class CountManager {

    private static final CountManager instance = new CountManager();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "counts");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<Integer, Integer> counts = new HashMap<>();
    /**
     * Set each time the counts have been worked out again, for the views that show them.
     */
    public final MutableLiveData<Boolean> recounted = new MutableLiveData<>();
    private int profileId;
    private int localId;

    public static CountManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return MallcommApplication.getInstance().getSharedPreferences("Counts", Context.MODE_PRIVATE);
    }

    private String seenKey(int categoryId) {
        return profileId + "_" + localId + "_" + categoryId;
    }

    /**
     * Switches to the counts of another profile or local.
     */
    public synchronized void setActive(int profileId, int localId) {
        if (this.profileId != profileId || this.localId != localId) {
            this.profileId = profileId;
            this.localId = localId;
            counts.clear();
        }
    }

    public synchronized void clear() {
        counts.clear();
    }

    /**
     * Asks for the counts under key to be worked out again (in the background).
     */
    public void increment(CountKey key) {
        refresh();
    }

    /**
     * Sets a category's count; 0 also records that the person has now seen the category.
     */
    public synchronized void setCount(int categoryId, int count) {
        counts.put(categoryId, count);
        if (count == 0) {
            prefs().edit().putLong(seenKey(categoryId), System.currentTimeMillis()).apply();
        }
    }

    public int getCategoryCount(CountKey key, int categoryId) {
        Category category = key == CountKey.SubDashboard ? CategoryManager.getInstance().getCategoryById(categoryId) : null;
        synchronized (this) {
            int count = counts.getOrDefault(categoryId, 0);
            if (category != null) {
                for (Category child : category.findAll(c -> c != category)) {
                    count += counts.getOrDefault(child.id, 0);
                }
            }
            return count;
        }
    }

    /**
     * All new items of the active account.
     */
    public synchronized int getCount(CountKey key) {
        int total = 0;
        for (int count : counts.values()) {
            total += count;
        }
        return total;
    }

    /**
     * Counts the recent items per category again, from the server.
     */
    public static void refresh() {
        EXECUTOR.execute(instance::recount);
    }

    /**
     * Runs task on the main thread.
     */
    public static void postCount(Context context, Runnable task) {
        new Handler(context.getMainLooper()).post(task);
    }

    /**
     * Counts again in the background, then runs onDone on the activity's thread.
     */
    public static void refreshCount(Activity activity, Runnable onDone) {
        EXECUTOR.execute(() -> {
            instance.recount();
            activity.runOnUiThread(onDone);
        });
    }

    private void recount() {
        ApiResponse<DeltaResponse> response = ApiEndpoints.ContentEndpoints.getRecentContent(1).execute();
        if (!response.isSuccess() || response.getData() == null) {
            return;
        }
        Map<Integer, Integer> fresh = new HashMap<>();
        synchronized (this) {
            SharedPreferences prefs = prefs();
            for (FeedItem item : response.getData().getItems()) {
                int categoryId = item.getCategoryId();
                if (item.getPublishTime() > prefs.getLong(seenKey(categoryId), 0)) {
                    fresh.merge(categoryId, 1, Integer::sum);
                }
            }
            counts.clear();
            counts.putAll(fresh);
        }
        recounted.postValue(true);
    }
}
