package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.items.BasicImageItem;

/**
 * News feed row for a BasicImageItem, drawn wholly by FeedItemBinding with its flag set to true.
 */
public class ItemStreamRowNewsBinding extends FeedItemBinding<BasicImageItem> {
    public ItemStreamRowNewsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, BasicImageItem.class, true);
    }
}
