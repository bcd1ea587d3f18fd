/*
 * Binds the standard register password policies screen, showing the view model's fields as a
 * non-profile form.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class StandardPreloginRegisterPasswordPoliciesBinding extends PreloginScreenBinding {
    public StandardPreloginRegisterPasswordPoliciesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
