/*
 * Shows the nested rows of a SectionItem in view_list. apply converts the section's collection to
 * a List and passes it to showRows, and usesAdapter opts into the page adapter.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import java.util.ArrayList;
import java.util.List;

import uistate.SectionItem;

/**
 * A grid of the section's rows, shown through the page adapter (variable 1).
 */
public class ItemViewGridBinding extends RowBinding<SectionItem> {
    public ItemViewGridBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, SectionItem.class);
    }

    @Override
    protected void apply(SectionItem item) {
        // A List is passed as it is; any other collection is first copied into an ArrayList, so a
        // Set of three rows becomes a three-element list.
        showRows(find(R.id.view_list), item.items instanceof List ? (List<?>) item.items : new ArrayList<>(item.items));
    }

    /**
     * Returns true because the nested rows are drawn through the adapter.
     */
    @Override
    protected boolean usesAdapter() {
        return true;
    }
}
