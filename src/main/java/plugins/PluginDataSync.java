/*
 * Keeps plugin items in memory and mirrors the whole list to shared preferences after each change,
 * reloading it on first use. submit sends the unsent items one by one on a new thread, marks each
 * accepted one and saves it, and whenSent lets callers wait for a set of items; all shared state
 * is guarded by the instance lock.
 */
package plugins;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.RegionHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.jalvovia.HttpMethod;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiResponse;

/**
 * The plugin data kept on the device until it reaches the plugins server, saved in shared
 * preferences so it survives a restart.
 */
public class PluginDataSync {
    private static final String PREFERENCES = "plugin_data";
    private static final String KEY_ITEMS = "items";
    private static PluginDataSync instance;

    private final List<PluginItem> items = new ArrayList<>();
    private final Map<Runnable, List<PluginItem>> waiting = new LinkedHashMap<>();
    private final List<PluginItem> sending = new ArrayList<>();

    private PluginDataSync() {
        JSONArray array;
        try {
            // Missing or unreadable saved text starts from an empty list instead of failing.
            array = new JSONArray(preferences().getString(KEY_ITEMS, "[]"));
        } catch (Exception e) {
            array = new JSONArray();
        }
        for (int i = 0; i < array.length(); i++) {
            items.add(new PluginItem(JsonHelper.getObjectAt(array, i)));
        }
    }

    public static synchronized PluginDataSync getInstance() {
        if (instance == null) {
            instance = new PluginDataSync();
        }
        return instance;
    }

    private static SharedPreferences preferences() {
        return MallcommApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private void save() {
        JSONArray array = new JSONArray();
        for (PluginItem item : items) {
            array.put(item.toJson());
        }
        // The whole list is rewritten each time; apply writes to disk in the background.
        preferences().edit().putString(KEY_ITEMS, array.toString()).apply();
    }

    public synchronized List<PluginItem> listByCategory(int categoryId) {
        List<PluginItem> result = new ArrayList<>();
        for (PluginItem item : items) {
            if (item.getCategoryId() == categoryId) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Keeps the item to be sent later.
     */
    public synchronized void add(PluginItem item) {
        // Marked and saved even when the item is already kept; contains relies on PluginItem's
        // equals.
        item.setDeferred(true);
        if (!items.contains(item)) {
            items.add(item);
        }
        save();
    }

    public synchronized void remove(PluginItem item) {
        items.remove(item);
        save();
    }

    /**
     * Runs the action once all these kept items have been sent (at once when they already were).
     */
    public synchronized void whenSent(List<PluginItem> kept, Runnable action) {
        // Keyed by the action, so the same Runnable added twice waits only on the later list. An
        // empty list runs the action at once.
        waiting.put(action, kept);
        runWaiting();
    }

    private void runWaiting() {
        Iterator<Map.Entry<Runnable, List<PluginItem>>> entries = waiting.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Runnable, List<PluginItem>> entry = entries.next();
            boolean sent = true;
            for (PluginItem item : entry.getValue()) {
                // An item counts as sent once its pendingSubmit flag is set, which submit does
                // after the server accepts it.
                sent &= item.isPendingSubmit();
            }
            if (sent) {
                // Removed before running; actions run under the lock, on the calling thread or the
                // sending thread.
                entries.remove();
                entry.getKey().run();
            }
        }
    }

    /**
     * Sends the kept items that were not sent yet, on a background thread. Returns false when
     * there is nothing to send.
     */
    public synchronized boolean submit() {
        List<PluginItem> unsent = new ArrayList<>();
        for (PluginItem item : items) {
            // Items on their way in an earlier submit are skipped, so two calls never send one
            // item twice.
            if (!item.isPendingSubmit() && !sending.contains(item)) {
                unsent.add(item);
            }
        }
        if (unsent.isEmpty()) {
            return false;
        }
        sending.addAll(unsent);
        new Thread(() -> {
            for (PluginItem item : unsent) {
                // Sent outside the lock, so other calls are not held up by the network.
                if (send(item)) {
                    synchronized (this) {
                        item.setPendingSubmit(true);
                        save();
                        runWaiting();
                    }
                }
                synchronized (this) {
                    // A failed item stays unmarked, so the next submit tries it again; sent items
                    // stay in the list.
                    sending.remove(item);
                }
            }
        }).start();
        return true;
    }

    /**
     * Posts the item to the plugins server; true when the server took it.
     */
    static boolean send(PluginItem item) {
        String url = RegionHelper.getInstance().getRegion().buildPluginUrl("data/submit");
        JSONObject body = item.toJson();
        // The two local flags are left out of the posted body; a null response counts as a
        // failure.
        body.remove("deferred");
        body.remove("pendingSubmit");
        ApiResponse response = JsonHelper.executeRequest(url, HttpMethod.POST, body, true);
        return response != null && response.isSuccess();
    }
}
