/*
 * Binds a section header row by writing the header's label into the view_label text view each time
 * the binding runs.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import uistate.SectionHeader;

public class ItemViewLabelSectionBinding extends RowBinding<SectionHeader> {
    public ItemViewLabelSectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, SectionHeader.class);
    }

    @Override
    protected void apply(SectionHeader item) {
        // apply runs only after an item is set, so item is not null here.
        BindingAdapters.text(find(R.id.view_label), item.getLabel());
    }
}
