/*
 * Binds a prelogin password field layout, using the first given root view.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class PreloginFieldPasswordBinding extends FieldBinding {
    public PreloginFieldPasswordBinding(DataBindingComponent bindingComponent, View[] roots) {
        super(bindingComponent, roots[0]);
    }
}
