/*
 * Binds the prelogin password wrapper layout and can inflate that layout itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.mallcommapp.savills.brightonmarina.R;

public class PreloginFieldPasswordWrapperBinding extends FieldBinding {
    public PreloginFieldPasswordWrapperBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static PreloginFieldPasswordWrapperBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and is not attached, so the caller must add
        // getRoot() where it belongs.
        return DataBindingUtil.inflate(inflater, R.layout.prelogin_field_password_wrapper, null, false);
    }
}
