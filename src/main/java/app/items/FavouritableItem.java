/*
 * Base for list items that can be starred and marked read, holding the favourite and read database
 * records and exposing each as a LiveData flag. The constructor pulls both records from the
 * supplied factories, seeds the flags with their stored values and observes them forever, so every
 * later change to a flag is pushed to FavouriteSync or ReadSync. toggleFavourite flips the
 * favourite flag only when the session check passes; otherwise it asks the session to refresh the
 * profile.
 */
package app.items;

import androidx.lifecycle.MutableLiveData;

import com.fenvaza.mallcomm.DataBaseWithORM.DBFavourite;
import com.fenvaza.mallcomm.DataBaseWithORM.DBRead;
import com.fenvaza.mallcomm.Helpers.SessionManager2;

import favourites.FavouriteSync;
import favourites.ReadSync;

import common.Identifiable;
import listing.Searchable;

import app.model.Category;

import uistate.FavouriteStarItem;

public abstract class FavouritableItem
        implements Identifiable, Searchable {

    public final Category item;
    public final DBFavourite favourite;
    public final DBRead read;

    public final MutableLiveData<Boolean> favouriteFlag;
    public final MutableLiveData<Boolean> readFlag;

    private FavouriteStarItem detail =
            null;

    public FavouritableItem(int index,
                            Category item,
                            FavouriteSupplier flag,
                            ReadSupplier read) {
        this.item = item;
        // The favourite supplier must not return null, because isFavourite is called on its result
        // at once; the read supplier may return null, and then readFlag keeps no value and is
        // never observed.
        this.favourite = flag.get();
        this.read = read.get();
        this.favouriteFlag = new MutableLiveData<>();
        favouriteFlag.setValue(favourite.isFavourite());
        // observeForever dispatches a value that is already set, so onFavouriteChanged runs once
        // straight away with the stored state, as does onReadChanged below.
        favouriteFlag.observeForever(value -> onFavouriteChanged(value));
        this.readFlag = new MutableLiveData<>();

        if (this.read != null) {
            readFlag.setValue(this.read.isRead());
            readFlag.observeForever(value -> onReadChanged(value));
        }
    }

    public abstract FavouriteStarItem createDetail();

    // created on first use
    public FavouriteStarItem getDetail() {
        if (detail == null) {
            detail = createDetail();
        }

        return detail;
    }

    public MutableLiveData<Boolean> getFavouriteFlag() {
        return favouriteFlag;
    }

    public boolean isSignedIn() {
        return SessionManager2.canAccessAppCheck();
    }

    public void toggleFavourite() {
        if (isSignedIn()) {
            Boolean favourite = favouriteFlag.getValue();
            // A null flag counts as not favourite and becomes true; postValue applies the change
            // on the main thread later, and the observer then syncs it.
            favouriteFlag.postValue(favourite == null
                    || !favourite);
        } else {
            SessionManager2.refreshProfile();
        }
    }

    private void onFavouriteChanged(Boolean changedValue) {
        FavouriteSync.update(this,
                favourite,
                changedValue);
    }

    private void onReadChanged(Boolean changedValue) {
        ReadSync.update(this,
                read,
                changedValue);
    }

    public interface FavouriteSupplier {

        DBFavourite get();
    }

    public interface ReadSupplier {

        DBRead get();
    }
}
