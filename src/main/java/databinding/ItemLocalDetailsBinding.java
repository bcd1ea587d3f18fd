/*
 * Binds a store's details: name, subtitle and full logo from its source, an info block rendered
 * from HTML, and the same star include as the list row.
 */
package databinding;

import android.text.Html;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mallcommapp.savills.brightonmarina.R;

import app.items.StoreDetailsItem;

public class ItemLocalDetailsBinding extends RowBinding<StoreDetailsItem> {
    private final ViewDataBinding star;

    public ItemLocalDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, StoreDetailsItem.class);
        star = include(R.id.feed_star);
    }

    @Override
    protected void apply(StoreDetailsItem item) {
        BindingAdapters.text(find(R.id.local_name), item.source.name);
        BindingAdapters.textOrGone(find(R.id.local_subtitle), item.source.subtitle);
        BindingAdapters.imageUrl(find(R.id.local_logo), item.source.logo);
        String info = live(0, item.getInfoLiveData());
        // Null or empty info gives null, so textOrGone can collapse the view. Otherwise the string
        // is parsed with Html.fromHtml; for example, "<b>Open</b>" shows Open in bold.
        BindingAdapters.textOrGone(find(R.id.local_info), info == null || info.isEmpty() ? null : Html.fromHtml(info));
        bindInclude(star, ID_MAIN, item);
    }
}
