package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

/**
 * Row for an object no layout is mapped to: shows its kind.
 */
public class ItemViewUnknownBinding extends RowBinding<Object> {
    public ItemViewUnknownBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, Object.class);
    }

    @Override
    protected void apply(Object item) {
        BindingAdapters.text(find(R.id.view_label), item.getClass().getSimpleName());
    }
}
