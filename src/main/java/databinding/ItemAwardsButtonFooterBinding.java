package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.awards2.ActionButtonItem;

/**
 * The floating footer button of the awards pages (set with setButton).
 */
public class ItemAwardsButtonFooterBinding extends ItemAwardsButtonBinding {
    public ItemAwardsButtonFooterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public void setButton(ActionButtonItem button) {
        setItem(button);
    }
}
