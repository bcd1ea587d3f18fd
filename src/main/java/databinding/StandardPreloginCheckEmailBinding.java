/*
 * Binds the standard check-email screen, showing its view model's fields as a non-profile form.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class StandardPreloginCheckEmailBinding extends PreloginScreenBinding {
    public StandardPreloginCheckEmailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
