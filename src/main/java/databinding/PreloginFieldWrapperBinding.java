/*
 * Binds the prelogin field wrapper layout and can inflate that layout itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.mallcommapp.savills.brightonmarina.R;

public class PreloginFieldWrapperBinding extends FieldBinding {
    public PreloginFieldWrapperBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static PreloginFieldWrapperBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent and is not attached, so the caller adds the
        // root.
        return DataBindingUtil.inflate(inflater, R.layout.prelogin_field_wrapper, null, false);
    }
}
