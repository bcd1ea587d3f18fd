/*
 * Detail view of a plain item with no extra fields, relying wholly on FeedItemBinding with its
 * flag false.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.items.PlainItem;

public class ItemStreamDetailsImageBinding extends FeedItemBinding<PlainItem> {
    public ItemStreamDetailsImageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, PlainItem.class, false);
    }
}
