/*
 * Binds the standard register centre screen, showing the view model's fields as a non-profile
 * form.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class StandardPreloginRegisterCentreBinding extends PreloginScreenBinding {
    public StandardPreloginRegisterCentreBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
