package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

/**
 * The content of a dialog: its layout, bound with this object as the main variable. A
 * DialogController shows it.
 */
public class BaseDialog {
    private final int layoutId;
    private DialogController controller;

    public BaseDialog(int layoutId) {
        this.layoutId = layoutId;
    }

    public View createView(Context context, LifecycleOwner lifecycleOwner) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, null, false);
        binding.setVariable(8, this);
        binding.setLifecycleOwner(lifecycleOwner);
        binding.executePendingBindings();
        return binding.getRoot();
    }

    /**
     * The controller showing this dialog, or null while it is not shown.
     */
    public DialogController getController() {
        return controller;
    }

    void setController(DialogController controller) {
        this.controller = controller;
    }
}
