package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.items.GenericItem;

/**
 * Standard feed row for a GenericItem, drawn wholly by FeedItemBinding with its flag set to true.
 */
public class ItemStreamRowStandardBinding extends FeedItemBinding<GenericItem> {
    public ItemStreamRowStandardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, GenericItem.class, true);
    }
}
