package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.items.ThumbnailItem;

/**
 * Feed list row for a ThumbnailItem, drawn wholly by FeedItemBinding with its flag set to true.
 */
public class ItemStreamRowEventBinding extends FeedItemBinding<ThumbnailItem> {
    public ItemStreamRowEventBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, ThumbnailItem.class, true);
    }
}
