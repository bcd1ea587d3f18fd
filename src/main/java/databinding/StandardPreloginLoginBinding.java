/*
 * Binds the standard login screen, showing its view model's fields as a non-profile form.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class StandardPreloginLoginBinding extends PreloginScreenBinding {
    public StandardPreloginLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
