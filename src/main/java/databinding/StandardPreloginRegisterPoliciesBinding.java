/*
 * Binds the standard register policies screen, showing the view model's fields as a non-profile
 * form.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class StandardPreloginRegisterPoliciesBinding extends PreloginScreenBinding {
    public StandardPreloginRegisterPoliciesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
