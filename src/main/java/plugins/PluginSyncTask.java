package plugins;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends plugin items to the plugins server on a background thread and answers on the main
 * thread: onSynced when all were taken, else onError, after keeping the unsent ones for later,
 * and then onSynced for the kept ones once PluginDataSync has sent them.
 */
public class PluginSyncTask {

    public interface PluginSyncCallback {
        void onSynced(List<PluginItem> items);

        void onError(List<PluginItem> items);
    }

    private final List<PluginItem> items;
    private final PluginSyncCallback callback;

    public PluginSyncTask(List<PluginItem> items, PluginSyncCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<PluginItem> kept = new ArrayList<>();
            for (PluginItem item : items) {
                if (!PluginDataSync.send(item)) {
                    kept.add(item);
                    PluginDataSync.getInstance().add(item);
                }
            }
            main.post(() -> {
                if (kept.isEmpty()) {
                    callback.onSynced(items);
                } else {
                    callback.onError(items);
                }
            });
            if (!kept.isEmpty()) {
                PluginDataSync.getInstance().whenSent(kept, () -> main.post(() -> callback.onSynced(kept)));
            }
        }).start();
    }
}
