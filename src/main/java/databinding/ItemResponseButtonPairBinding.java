/*
 * Binds a yes/no pair by resolving two includes once and giving each its own link on every bind.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mallcommapp.savills.brightonmarina.R;

import app.items.YesNoLinks;

public class ItemResponseButtonPairBinding extends RowBinding<YesNoLinks> {
    private final ViewDataBinding first;
    private final ViewDataBinding second;

    public ItemResponseButtonPairBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, YesNoLinks.class);
        first = include(R.id.response_first);
        second = include(R.id.response_second);
    }

    @Override
    protected void apply(YesNoLinks item) {
        // The order is fixed: response_first always gets getYes and response_second always gets
        // getNo. Swapping the ids in the layout swaps the answers.
        bindInclude(first, ID_MAIN, item.getYes());
        bindInclude(second, ID_MAIN, item.getNo());
    }
}
