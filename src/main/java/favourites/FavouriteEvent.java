package favourites;

import app.items.FavouriteStoreItem;

/**
 * Posted with a tapped store row; the page showing it opens the store's details.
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
