/*
 * Binds the register password policies screen, showing the view model's fields as a non-profile
 * form.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PreloginRegisterPasswordPoliciesBinding extends PreloginScreenBinding {
    public PreloginRegisterPasswordPoliciesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
