/*
 * Important banner in a detail view; it binds a generic FeedItem using only the shared feed
 * binding with its flag false.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.items.FeedItem;

public class ItemStreamDetailsImportantBannerBinding extends FeedItemBinding<FeedItem> {
    public ItemStreamDetailsImportantBannerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, FeedItem.class, false);
    }
}
