/*
 * Binds a row's favourite star from a FavouritableItem: the favourite flag picks both the icon
 * resource and the tint colour from the item's StarItemBase detail, and a tap on the star toggles
 * the favourite.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.items.FavouritableItem;
import uistate.StarItemBase;

/**
 * The favourite star of a row: its state, colours and toggle.
 */
public class ItemBaseFavouriteStarBinding extends RowBinding<FavouritableItem> {
    public ItemBaseFavouriteStarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, FavouritableItem.class);
    }

    @Override
    protected void apply(FavouritableItem item) {
        ImageView star = find(R.id.star_icon);
        boolean favourite = isTrue(0, item.getFavouriteFlag());
        // getDetail is dereferenced without a check, so every FavouritableItem bound here must
        // supply a detail.
        StarItemBase detail = item.getDetail();
        star.setImageResource(detail.getResId(favourite));
        star.setColorFilter(detail.getColor(favourite));
        BindingAdapters.click(star, v -> item.toggleFavourite());
    }
}
