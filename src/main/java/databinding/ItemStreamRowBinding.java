package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.items.ImageItem;

/**
 * Feed list row for an ImageItem, drawn wholly by FeedItemBinding with its flag set to true.
 */
public class ItemStreamRowBinding extends FeedItemBinding<ImageItem> {
    public ItemStreamRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, ImageItem.class, true);
    }
}
