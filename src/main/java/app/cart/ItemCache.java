/*
 * Process-wide cache of Store objects keyed by int id. load finds or creates the Store for an id
 * and hands the callback to that Store's fetch. The holder class creates the singleton lazily, the
 * first time getInstance is called.
 */
package app.cart;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import common.Callback;

public class ItemCache
{
    private final ConcurrentMap<Integer, Store> items = new ConcurrentHashMap<>();

    public void load(final int id, final Callback<Store> callback)
    {
        Store store = items.get(id);

        if (store == null) {
            store = new Store(id);
            // putIfAbsent settles a race between two loads for the same id. The loser drops its
            // new Store and uses the one already stored, so all callers share one Store per id.
            final Store result = items.putIfAbsent(id, store);
            if (result != null) {
                store = result;
            }
        }

        store.fetch(callback);
    }

    private void clearItems()
    {
        items.clear();
    }

    public static ItemCache getInstance()
    {
        return InstanceHolder.instance;
    }

    /**
     * After clearing, the next load for any id builds a fresh Store.
     */
    public static void clear()
    {
        getInstance().clearItems();
    }

    private static class InstanceHolder
    {
        private static final ItemCache instance = new ItemCache();
    }
}
