/*
 * Binds the register centre screen, showing the view model's fields as a non-profile form.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PreloginRegisterCentreBinding extends PreloginScreenBinding {
    public PreloginRegisterCentreBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
