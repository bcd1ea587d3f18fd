/*
 * Binds a profile field layout whose root is the first given root view.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ProfileFieldBinding extends FieldBinding {
    public ProfileFieldBinding(DataBindingComponent bindingComponent, View[] roots) {
        super(bindingComponent, roots[0]);
    }
}
