/*
 * Binds the prelogin selection wrapper layout and can inflate that layout itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.mallcommapp.savills.brightonmarina.R;

public class PreloginFieldSelectionWrapperBinding extends FieldBinding {
    public PreloginFieldSelectionWrapperBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static PreloginFieldSelectionWrapperBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and is not attached, so the caller must add
        // getRoot() to a parent.
        return DataBindingUtil.inflate(inflater, R.layout.prelogin_field_selection_wrapper, null, false);
    }
}
