/*
 * Binds the standard register details screen, showing the view model's fields as a non-profile
 * form.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class StandardPreloginRegisterDetailsBinding extends PreloginScreenBinding {
    public StandardPreloginRegisterDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
