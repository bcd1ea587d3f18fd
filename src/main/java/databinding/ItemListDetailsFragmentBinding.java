/*
 * Binds the header of a list details page from a ListHost. setListHost is the entry point and
 * stores the host as the row item.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import pages.ListHost;

public class ItemListDetailsFragmentBinding extends RowBinding<ListHost> {
    public ItemListDetailsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, ListHost.class);
    }

    public void setListHost(ListHost listHost) {
        setItem(listHost);
    }

    @Override
    protected void apply(ListHost item) {
        // When the header is hidden, textOrGone gets null instead of the title, even if a title
        // exists.
        BindingAdapters.textOrGone(find(R.id.list_header_title), item.isHeaderVisible() ? item.getHeaderTitle() : null);
    }
}
