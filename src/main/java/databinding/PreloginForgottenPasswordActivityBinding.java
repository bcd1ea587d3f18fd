/*
 * Binds the forgotten-password screen layout, showing its view model's fields as a non-profile
 * form.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PreloginForgottenPasswordActivityBinding extends PreloginScreenBinding {
    public PreloginForgottenPasswordActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
