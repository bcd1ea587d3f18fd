/*
 * Binds a plain label row by writing LabelItem.getLabel into view_label on each bind. No live
 * value is read here, so a changed label shows only after a rebind.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import uistate.LabelItem;

public class ItemViewLabelPlainBinding extends RowBinding<LabelItem> {
    public ItemViewLabelPlainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, LabelItem.class);
    }

    @Override
    protected void apply(LabelItem item) {
        BindingAdapters.text(find(R.id.view_label), item.getLabel());
    }
}
