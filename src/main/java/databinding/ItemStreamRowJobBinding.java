package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.items.PlainImageItem;

/**
 * Feed list row for a PlainImageItem, drawn wholly by FeedItemBinding with its flag set to true.
 */
public class ItemStreamRowJobBinding extends FeedItemBinding<PlainImageItem> {
    public ItemStreamRowJobBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, PlainImageItem.class, true);
    }
}
