package favourites;

import app.items.FavouritableItem;

import com.fenvaza.mallcomm.DataBaseWithORM.DBFavourite;

import events.DataChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Stores a row's favourite flag when it changes, and tells the pages that show favourites.
 */
public class FavouriteSync {
    /**
     * A null value, or one equal to the stored flag, changes nothing.
     */
    public static void update(FavouritableItem item, DBFavourite favourite, Boolean value) {
        if (value != null && value != favourite.isFavourite()) {
            favourite.setFavourite(value);
            favourite.save();
            EventBus.getDefault().post(new DataChangeEvent());
        }
    }
}
