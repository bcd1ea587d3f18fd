/*
 * Star toggle for favourites that picks drawables and colours: the app's favourites colours by
 * default, or a feed item's row colour when the category type uses row colours.
 */
package uistate;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import app.model.Category;
import app.model.FeedItem;
import app.model.Store;

public class FavouriteStarItem extends StarItemBase {

    public FavouriteStarItem() {
        this(R.drawable.star, R.drawable.star_full,
                MallcommApplication.getColorRes(R.color.favouritesStarColor),
                MallcommApplication.getColorRes(R.color.favouritesStarFullColor));
    }

    public static FavouriteStarItem forItem(Category list, FeedItem item) {
        // A row colour of -1 means none is set; otherwise both the untouched and favourite states
        // use that single colour.
        if (list.getType().usesRowColour()) {
            int colour = item.getRowColour();
            if (colour != -1) {
                return new FavouriteStarItem(colour, colour);
            }
        }
        return new FavouriteStarItem();
    }

    public FavouriteStarItem(int untouchedResId, int favouriteResId, int untouchedColor, int favouriteColor) {
        super(untouchedResId, favouriteResId, untouchedColor, favouriteColor);
    }

    public FavouriteStarItem(int untouchedColor, int favouriteColor) {
        this(R.drawable.star, R.drawable.star_full, untouchedColor, favouriteColor);
    }

    public static FavouriteStarItem forLayout(Store store) {
        return new FavouriteStarItem();
    }

}
