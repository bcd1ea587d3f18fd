package favourites;

import app.items.FavouriteStoreItem;

/**
 * Posted with a store row whose favourite state is to be shown.
 */
public class FavouriteEvent {
    private final FavouriteStoreItem item;

    public FavouriteEvent(FavouriteStoreItem item) {
        this.item = item;
    }

    public FavouriteStoreItem getItem() {
        return item;
    }
}
