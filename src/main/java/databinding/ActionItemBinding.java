package databinding;

import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import uistate.ActionItem;
import uistate.SwitchItem;

/**
 * A filter bar entry (variable 8 = an ActionItem): its label, a tap that dispatches it, and the
 * checked state of a switch item (on its check box, or on the entry itself).
 */
public abstract class ActionItemBinding<T extends ActionItem> extends RowBinding<T> {
    protected ActionItemBinding(DataBindingComponent component, View root, Class<T> type) {
        super(component, root, type);
    }

    @Override
    protected void apply(T item) {
        BindingAdapters.text(find(R.id.filter_label), item.getLabel());
        BindingAdapters.click(target(), v -> item.dispatchClick());
        if (item instanceof SwitchItem) {
            boolean checked = isTrue(0, ((SwitchItem) item).getCheckedData());
            View check = find(R.id.filter_check);
            if (check instanceof CompoundButton) {
                ((CompoundButton) check).setChecked(checked);
            } else {
                // Without a check box the entry itself shows the state.
                target().setBackgroundColor(checked ? Color.DKGRAY : 0xFFEEEEEE);
                ((TextView) find(R.id.filter_label)).setTextColor(checked ? Color.WHITE : Color.BLACK);
            }
        }
    }

    /**
     * The view that takes the tap and shows the checked state.
     */
    protected View target() {
        return getRoot();
    }
}
