/*
 * Binds the profile's fields form by reusing PreloginScreenBinding, passing true as its boolean
 * constructor argument.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentMyProfileFieldsBinding extends PreloginScreenBinding {
    public FragmentMyProfileFieldsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, true);
    }
}
