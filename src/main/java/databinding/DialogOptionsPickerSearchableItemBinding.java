/*
 * Shows one option row of the searchable options picker by putting the FieldValue's label field
 * into option_label.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import forms.FieldValue;

public class DialogOptionsPickerSearchableItemBinding extends RowBinding<FieldValue> {
    public DialogOptionsPickerSearchableItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, FieldValue.class);
    }

    @Override
    protected void apply(FieldValue item) {
        BindingAdapters.text(find(R.id.option_label), item.label);
    }
}
