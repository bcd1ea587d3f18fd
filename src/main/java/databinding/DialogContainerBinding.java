package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The frame a dialog controller puts its dialog's view into (dialog_content).
 */
public class DialogContainerBinding extends RowBinding<Object> {
    public DialogContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, Object.class);
    }

    @Override
    protected void apply(Object item) {

    }
}
