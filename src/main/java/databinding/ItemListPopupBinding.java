/*
 * Binds a drop-down list filled from a list of items rather than from a single row item. inflate
 * builds it directly, and setItems stores the list and requests a rebind. executeBindings then
 * hands the list to showRows.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import java.util.List;

/**
 * The drop-down list of a filter bar (setAdapter, setItems); no mapper entry builds it.
 */
public class ItemListPopupBinding extends RowBinding<Object> {
    private List<?> items;

    public ItemListPopupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, Object.class);
    }

    public static ItemListPopupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflated without attaching, so the view is added by hand below. root must be non-null
        // when attachToRoot is true, since addView is called on it.
        View view = inflater.inflate(R.layout.item_list_popup, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        // Views built this way get no DataBindingComponent.
        return new ItemListPopupBinding(null, view);
    }

    public void setItems(List<?> items) {
        this.items = items;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Overrides executeBindings without calling super, so the items list is the only data
        // bound here.
        showRows(find(R.id.popup_list), items);
    }

    @Override
    protected void apply(Object item) {
    }
}
