/*
 * Binds a progress row that accepts any object and sets nothing; the layout alone draws it.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemViewProgressBarBinding extends RowBinding<Object> {
    public ItemViewProgressBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, Object.class);
    }

    @Override
    protected void apply(Object item) {

    }
}
