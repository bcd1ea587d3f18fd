package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.items.CenterCropThumbnailItem;

/**
 * Linked feed row for a CenterCropThumbnailItem, drawn wholly by FeedItemBinding with its flag set
 * to true.
 */
public class ItemStreamRowLinkedBinding extends FeedItemBinding<CenterCropThumbnailItem> {
    public ItemStreamRowLinkedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, CenterCropThumbnailItem.class, true);
    }
}
