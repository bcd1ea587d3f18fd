/*
 * Binds a prelogin selection field layout, using the first given root view.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PreloginFieldSelectionBinding extends FieldBinding {
    public PreloginFieldSelectionBinding(DataBindingComponent bindingComponent, View[] roots) {
        super(bindingComponent, roots[0]);
    }
}
