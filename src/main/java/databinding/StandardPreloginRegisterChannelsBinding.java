/*
 * Binds the standard register channels screen, showing the view model's fields as a non-profile
 * form.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class StandardPreloginRegisterChannelsBinding extends PreloginScreenBinding {
    public StandardPreloginRegisterChannelsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
