/*
 * Binds the prelogin phone field layout and can inflate that layout itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.mallcommapp.savills.brightonmarina.R;

public class PreloginFieldPhoneBinding extends FieldBinding {
    public PreloginFieldPhoneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static PreloginFieldPhoneBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and left unattached; the caller places the root.
        return DataBindingUtil.inflate(inflater, R.layout.prelogin_field_phone, null, false);
    }
}
