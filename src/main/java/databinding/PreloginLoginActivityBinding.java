/*
 * Binds the login screen layout, showing the view model's fields as a non-profile form.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PreloginLoginActivityBinding extends PreloginScreenBinding {
    public PreloginLoginActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
