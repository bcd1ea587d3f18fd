/*
 * Binds a profile checkbox field layout rooted at the given view, with FieldBinding's behaviour.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ProfileFieldCheckboxBinding extends FieldBinding {
    public ProfileFieldCheckboxBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
