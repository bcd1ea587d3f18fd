/*
 * Detail view of a web page item. Its content is loaded into web_container only when the bound
 * object changes, and the loaded field tracks the last object loaded.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.items.WebPageItem;

public class ItemStreamDetailsWebviewBinding extends FeedItemBinding<WebPageItem> {
    private WebPageItem loaded;

    public ItemStreamDetailsWebviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, WebPageItem.class, false);
    }

    @Override
    protected void applyExtra(WebPageItem item) {
        // The page is loaded once per item, not on every rebind.
        if (loaded != item) {
            // Recorded before loading. The check above compares references, so a distinct but
            // equal item loads again, while rebinding the same object does not.
            loaded = item;
            WebPageItem.loadContent(find(R.id.web_container), item);
        }
    }
}
