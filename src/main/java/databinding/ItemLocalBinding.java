/*
 * Binds a favourite store row. The source supplies the name, an optional subtitle and the logo
 * thumbnail. A star include receives the same item, and a tap on the row calls subscribe.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mallcommapp.savills.brightonmarina.R;

import app.items.FavouriteStoreItem;

public class ItemLocalBinding extends RowBinding<FavouriteStoreItem> {
    private final ViewDataBinding star;

    public ItemLocalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, FavouriteStoreItem.class);
        // Looked up once; the star layout is bound against the FavouriteStoreItem itself.
        star = include(R.id.feed_star);
    }

    @Override
    protected void apply(FavouriteStoreItem item) {
        BindingAdapters.text(find(R.id.local_name), item.source.name);
        BindingAdapters.textOrGone(find(R.id.local_subtitle), item.source.subtitle);
        BindingAdapters.imageUrl(find(R.id.local_logo), item.source.logoThumb);
        bindInclude(star, ID_MAIN, item);
        BindingAdapters.click(getRoot(), v -> item.subscribe());
    }
}
