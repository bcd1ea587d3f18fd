/*
 * Binds the check-email screen layout, showing its view model's fields as a non-profile form.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PreloginCheckEmailActivityBinding extends PreloginScreenBinding {
    public PreloginCheckEmailActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
