/*
 * Fills an empty-state view from five live values of EmptyStateViewModel: visibility of the whole
 * root, title, message, optional action text and an image tint.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import uistate.EmptyStateViewModel;

/**
 * The empty state of a list: shown while the model says so, with its title, message, action and colour.
 */
public class ItemListEmptyViewBinding extends RowBinding<EmptyStateViewModel> {
    public ItemListEmptyViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, EmptyStateViewModel.class);
    }

    @Override
    protected void apply(EmptyStateViewModel item) {
        BindingAdapters.visible(getRoot(), isTrue(0, item.getVisible()));
        BindingAdapters.text(find(R.id.empty_title), live(1, item.getTitle()));
        BindingAdapters.text(find(R.id.empty_message), live(2, item.getMessage()));
        // Unlike the title and message, the action uses textOrGone, so it can disappear when there
        // is no action text.
        BindingAdapters.textOrGone(find(R.id.empty_action), live(3, item.getActionText()));
        Integer colour = live(4, item.getColour());
        ImageView image = find(R.id.empty_image);
        // A null or zero colour clears the filter instead of applying it, so a recycled view drops
        // an earlier tint. For example, colour 0 leaves the image in its own colours.
        if (colour != null && colour != 0) {
            image.setColorFilter(colour);
        } else {
            image.clearColorFilter();
        }
    }
}
