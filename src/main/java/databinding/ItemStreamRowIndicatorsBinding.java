package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.items.FeedItem;

/**
 * Indicators feed row for a generic FeedItem. Unlike the other list rows here, it passes false as
 * the flag.
 */
public class ItemStreamRowIndicatorsBinding extends FeedItemBinding<FeedItem> {
    public ItemStreamRowIndicatorsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, FeedItem.class, false);
    }
}
