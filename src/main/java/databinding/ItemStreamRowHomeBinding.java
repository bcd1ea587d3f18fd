package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.items.CenterCropImageItem;

/**
 * Home feed row for a CenterCropImageItem, drawn wholly by FeedItemBinding with its flag set to
 * true.
 */
public class ItemStreamRowHomeBinding extends FeedItemBinding<CenterCropImageItem> {
    public ItemStreamRowHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, CenterCropImageItem.class, true);
    }
}
