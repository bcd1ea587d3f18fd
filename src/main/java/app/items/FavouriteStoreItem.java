/*
 * Favouritable item backed by a store: it looks up or creates the store's favourite record, has no
 * read record, and delegates search tags, text matching, id and star detail to the store.
 */
package app.items;

import com.fenvaza.mallcomm.DataBaseWithORM.DBFavourite;
import com.fenvaza.mallcomm.DataBaseWithORM.DBRead;

import favourites.FavouriteEvent;

import app.model.Category;
import app.model.Store;

import uistate.FavouriteStarItem;

import org.greenrobot.eventbus.EventBus;

public class FavouriteStoreItem
        extends FavouritableItem {

    public final Store source;

    public FavouriteStoreItem(int position,
                              Category category,
                              Store source) {
        super(position,
                category,
                () -> favouriteFor(position, source, category),
                () -> noReadRecord());
        this.source = source;
    }

    private static DBFavourite favouriteFor(int position, Store detail, Category category) {
        DBFavourite stream = DBFavourite.find(position, detail);

        // item doesn't exist, so just return a new one
        if (stream == null) {
            // A missing record is replaced by a new one built from position, category id and
            // store, so the superclass always receives a non-null favourite.
            stream = new DBFavourite(position, category.getId(), detail);
        }

        return stream;
    }

    private static DBRead noReadRecord() {
        return null;
    }

    public void subscribe() {
        EventBus.getDefault()
                .post(new FavouriteEvent(this));
    }

    @Override
    public boolean hasTag(String name) {
        return source.hasTag(name);
    }

    @Override
    public boolean matches(String name) {
        return source.matches(name);
    }

    @Override
    public FavouriteStarItem createDetail() {
        return FavouriteStarItem.forLayout(source);
    }

    @Override
    public int getId() {
        return source.getId();
    }
}
