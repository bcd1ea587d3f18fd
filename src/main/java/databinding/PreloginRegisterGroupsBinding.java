/*
 * Binds the register groups screen, showing the view model's fields as a non-profile form.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PreloginRegisterGroupsBinding extends PreloginScreenBinding {
    public PreloginRegisterGroupsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
