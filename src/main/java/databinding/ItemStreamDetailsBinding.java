/*
 * Detail view of a content item, drawn entirely by FeedItemBinding with its last flag set to
 * false.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.items.ContentItem;

public class ItemStreamDetailsBinding extends FeedItemBinding<ContentItem> {
    public ItemStreamDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, ContentItem.class, false);
    }
}
