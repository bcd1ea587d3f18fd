/*
 * Fills an action button from a SegueItemPresenter. The current TabItem, read through slot 0,
 * gives its label and optional icon. A tap anywhere on the row calls dispatchSegue.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.items.SegueItemPresenter;
import app.menu2.TabItem;

public class ItemActionButtonBinding extends RowBinding<SegueItemPresenter> {
    public ItemActionButtonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, SegueItemPresenter.class);
    }

    @Override
    protected void apply(SegueItemPresenter item) {
        // A null tab clears the label and hides the icon.
        TabItem tab = live(0, item.getLiveData());
        BindingAdapters.text(find(R.id.action_label), tab != null ? tab.getTitle() : null);
        ImageView icon = find(R.id.action_icon);
        BindingAdapters.visible(icon, tab != null && tab.hasIcon());
        // Without an icon, the image is cleared as well as hidden, so a recycled row does not keep
        // an earlier tab's picture.
        BindingAdapters.imageUrl(icon, tab != null && tab.hasIcon() ? tab.getIcon() : null);
        BindingAdapters.click(getRoot(), v -> item.dispatchSegue());
    }
}
