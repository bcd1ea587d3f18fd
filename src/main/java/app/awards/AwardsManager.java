/*
 * Keeps one AwardsContext per store id in a lazily created singleton and remembers the context
 * most recently handed out. withContext reuses or creates the context for an id, records it as the
 * last one, then runs ensureSetup with the caller's callback. resetInstance empties the map and
 * forgets the last context, so later calls build fresh contexts.
 */
package app.awards;

import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.WebViewActivity;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import common.Callback;

import handlers.AwardHandler;

public class AwardsManager {

    /**
     * The holder class is initialized on the first getInstance call, and the JVM's class
     * initialization makes that single creation thread-safe.
     */
    private static class InstanceHolder {
        private static final AwardsManager instance = new AwardsManager();
    }

    private final ConcurrentMap<Integer, AwardsContext> contextsById = new ConcurrentHashMap<>();
    /**
     * Volatile so getHandler on any thread sees the context most recently set by withContext.
     */
    private volatile AwardsContext lastContext;

    public static void openAwardsKnowledgeBase() {
        MainActivity activity = MainActivity.getInstance();
        if (activity != null) {
            WebViewActivity.open(activity, "https://support.vendor.example/knowledge/awards-module");
        }
    }

    public static void openCrossStoreKnowledgeBase() {
        MainActivity activity = MainActivity.getInstance();
        if (activity != null) {
            WebViewActivity.open(activity, "https://support.vendor.example/knowledge/cross-store-awards");
        }
    }

    public void withContext(int storeId, Callback<AwardsContext> callback) {
        AwardsContext context = contextsById.get(storeId);
        if (context == null) {
            AwardsContext newContext = new AwardsContext(storeId);
            // If another thread inserted first, putIfAbsent returns that context and newContext is
            // dropped, so both callers share one context.
            context = contextsById.putIfAbsent(storeId, newContext);
            if (context == null) {
                context = newContext;
            }
        }

        lastContext = context;
        context.ensureSetup(callback);
    }

    /**
     * A handler for the awards context used last, or null before any was used.
     */
    public AwardHandler getHandler() {
        AwardsContext context = lastContext;
        return context != null ? new AwardHandler(context) : null;
    }

    private void clearContexts() {
        contextsById.clear();
        lastContext = null;
    }

    public static AwardsManager getInstance() {
        return InstanceHolder.instance;
    }

    public static void resetInstance() {
        getInstance().clearContexts();
    }
}
