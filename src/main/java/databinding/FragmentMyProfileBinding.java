/*
 * Binds the profile screen from a PreloginViewModel by handing the same view model to the included
 * fields form, which renders the actual fields. The outer layout binds nothing else.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mallcommapp.savills.brightonmarina.R;

import form.PreloginViewModel;

/**
 * The profile screen (variable 8 = the fields view model, handed to the included form).
 */
public class FragmentMyProfileBinding extends RowBinding<PreloginViewModel> {
    private final ViewDataBinding fields;

    public FragmentMyProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, PreloginViewModel.class);
        fields = include(R.id.profile_fields_include);
    }

    @Override
    protected void apply(PreloginViewModel item) {
        // The view model goes to the include under ID_MAIN.
        bindInclude(fields, ID_MAIN, item);
    }
}
