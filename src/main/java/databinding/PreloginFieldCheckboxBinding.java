/*
 * Binds the prelogin checkbox field layout and can inflate that layout itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.mallcommapp.savills.brightonmarina.R;

public class PreloginFieldCheckboxBinding extends FieldBinding {
    public PreloginFieldCheckboxBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static PreloginFieldCheckboxBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent and is not attached, so the caller must add
        // getRoot() to a parent.
        return DataBindingUtil.inflate(inflater, R.layout.prelogin_field_checkbox, null, false);
    }
}
