package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.items.FeedItem;

/**
 * Base feed list row for a generic FeedItem, drawn wholly by FeedItemBinding with its flag set to
 * true.
 */
public class ItemStreamRowBaseBinding extends FeedItemBinding<FeedItem> {
    public ItemStreamRowBaseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, FeedItem.class, true);
    }
}
