/*
 * Binds the standard forgotten-password screen, showing its view model's fields as a non-profile
 * form.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class StandardPreloginForgottenPasswordBinding extends PreloginScreenBinding {
    public StandardPreloginForgottenPasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
