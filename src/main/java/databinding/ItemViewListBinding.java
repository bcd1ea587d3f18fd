/*
 * Binds a row that holds a nested list. The item's rows go through the page adapter into
 * view_list.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import java.util.ArrayList;
import java.util.List;

import uistate.ListItem;

/**
 * A nested list of the item's rows, shown through the page adapter (variable 1).
 */
public class ItemViewListBinding extends RowBinding<ListItem> {
    public ItemViewListBinding(DataBindingComponent bindingComponent, View[] roots) {
        super(bindingComponent, roots[0], ListItem.class);
    }

    @Override
    protected void apply(ListItem item) {
        // A List is passed on as it is, so showRows can skip it when it is the same list as last
        // time. Any other collection is copied into a new list.
        List<?> rows = item.items instanceof List ? (List<?>) item.items : new ArrayList<>(item.items);
        showRows(find(R.id.view_list), rows);
    }

    @Override
    protected boolean usesAdapter() {
        // With true, setVariable accepts the page adapter under id 1. Otherwise adapter stays null
        // and showRows returns early.
        return true;
    }
}
