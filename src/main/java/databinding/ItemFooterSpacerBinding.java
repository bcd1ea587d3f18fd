package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import uistate.HeightObserver;

/**
 * Keeps the list end clear of the floating footer: as tall as the footer.
 */
public class ItemFooterSpacerBinding extends RowBinding<HeightObserver> {
    public ItemFooterSpacerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, HeightObserver.class);
    }

    @Override
    protected void apply(HeightObserver item) {
        Integer height = live(0, item.getHeight2());
        BindingAdapters.height(getRoot(), height == null ? 0 : height);
    }
}
