/*
 * Shows two action buttons side by side from a SegueItemPair. Each half is an included action
 * button layout, given its own presenter from the pair, so each button binds and handles taps
 * independently.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mallcommapp.savills.brightonmarina.R;

import app.items.SegueItemPair;

public class ItemActionButtonPairBinding extends RowBinding<SegueItemPair> {
    private final ViewDataBinding first;
    private final ViewDataBinding second;

    public ItemActionButtonPairBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, SegueItemPair.class);
        first = include(R.id.action_first);
        second = include(R.id.action_second);
    }

    @Override
    protected void apply(SegueItemPair item) {
        // Each include receives its presenter under ID_MAIN, the variable its own binding reads.
        bindInclude(first, ID_MAIN, item.getFirst());
        bindInclude(second, ID_MAIN, item.getSecond());
    }
}
