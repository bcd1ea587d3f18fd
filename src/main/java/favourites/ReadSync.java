package favourites;

import app.items.FavouritableItem;

import com.fenvaza.mallcomm.DataBaseWithORM.DBRead;

import events.DataChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Stores that a row has been read once its read flag is set, and tells the pages that show it.
 */
public class ReadSync {
    /**
     * A read record stays read: only a change to true is stored.
     */
    public static void update(FavouritableItem item, DBRead read, Boolean value) {
        if (Boolean.TRUE.equals(value) && !read.isRead()) {
            read.markAsRead();
            EventBus.getDefault().post(new DataChangeEvent());
        }
    }
}
