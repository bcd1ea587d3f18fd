/*
 * Binds the register details screen, showing the view model's fields as a non-profile form.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PreloginRegisterDetailsBinding extends PreloginScreenBinding {
    public PreloginRegisterDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
