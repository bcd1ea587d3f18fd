/*
 * createDialog makes a dialog with no title, and one of the two inflate methods then fills it with
 * a layout, as a plain view or as a data binding. createDialog must run first, because a window
 * feature has to be requested before content is set. The layout is inflated without a parent and
 * becomes the dialog's content.
 */
package y9;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Builds plain dialogs whose whole content is one layout.
 */
public class DialogHelper {
    public static Dialog createDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public static View inflateView(Activity activity, Dialog dialog, int layoutId) {
        View view = LayoutInflater.from(activity).inflate(layoutId, null, false);
        dialog.setContentView(view);
        return view;
    }

    public static ViewDataBinding inflateBinding(Activity activity, Dialog dialog, int layoutId) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), layoutId, null, false);
        dialog.setContentView(binding.getRoot());
        return binding;
    }
}
