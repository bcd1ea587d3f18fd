/*
 * Binds a single response button: the label text from the ChoiceLink, and a tap on the root that
 * calls its select method.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.items.ChoiceLink;

public class ItemResponseButtonBinding extends RowBinding<ChoiceLink> {
    public ItemResponseButtonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, ChoiceLink.class);
    }

    @Override
    protected void apply(ChoiceLink item) {
        BindingAdapters.text(find(R.id.response_label), item.getLabel());
        BindingAdapters.click(getRoot(), item::select);
    }
}
