/*
 * Binds a prelogin field layout whose root is the first given root view.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PreloginFieldBinding extends FieldBinding {
    public PreloginFieldBinding(DataBindingComponent bindingComponent, View[] roots) {
        super(bindingComponent, roots[0]);
    }
}
