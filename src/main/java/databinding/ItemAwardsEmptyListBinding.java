/*
 * Fills the awards empty-state row from an EmptyStateItem: the included header, a drawable image,
 * title, message, and the item's buttons. The buttons are listed through showRows into the
 * awards_buttons container.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.EmptyStateItem;

public class ItemAwardsEmptyListBinding extends RowBinding<EmptyStateItem> {
    private final ViewDataBinding header;

    public ItemAwardsEmptyListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, EmptyStateItem.class);
        header = include(R.id.awards_header_include);
    }

    @Override
    protected void apply(EmptyStateItem item) {
        bindInclude(header, ID_MAIN, item.getHeader());
        // getImage is a drawable resource id, set directly rather than loaded from a url.
        BindingAdapters.imageRes(find(R.id.awards_image), item.getImage());
        BindingAdapters.text(find(R.id.awards_title), item.getTitle());
        BindingAdapters.text(find(R.id.awards_message), item.getMessage());
        showRows(find(R.id.awards_buttons), item.getButtons());
    }

    @Override
    protected boolean usesAdapter() {
        return true;
    }
}
