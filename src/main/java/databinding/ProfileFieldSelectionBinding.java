/*
 * Binds a profile selection field layout, using the first given root view.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ProfileFieldSelectionBinding extends FieldBinding {
    public ProfileFieldSelectionBinding(DataBindingComponent bindingComponent, View[] roots) {
        super(bindingComponent, roots[0]);
    }
}
