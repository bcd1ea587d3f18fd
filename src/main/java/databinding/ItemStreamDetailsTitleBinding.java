/*
 * Title block of a detail view; it binds a generic FeedItem through the shared feed binding alone,
 * with its flag false.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.items.FeedItem;

public class ItemStreamDetailsTitleBinding extends FeedItemBinding<FeedItem> {
    public ItemStreamDetailsTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, FeedItem.class, false);
    }
}
