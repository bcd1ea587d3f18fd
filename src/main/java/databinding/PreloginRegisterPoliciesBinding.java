/*
 * Binds the register policies screen, showing the view model's fields as a non-profile form.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PreloginRegisterPoliciesBinding extends PreloginScreenBinding {
    public PreloginRegisterPoliciesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
