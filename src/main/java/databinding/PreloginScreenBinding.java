package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.fenvaza.mallcomm.prelogin.fields.PreloginField;
import com.mallcommapp.savills.brightonmarina.R;

import java.util.List;

import form.PreloginViewModel;

/**
 * A prelogin screen or profile form (variable 8 = PreloginViewModel): the view model's fields are
 * shown in the LinearLayout prelogin_fields, each with the layout of its field type.
 */
public abstract class PreloginScreenBinding extends RowBinding<PreloginViewModel> {
    public final LinearLayout preloginFields;
    private final boolean profile;
    private List<PreloginField> shown;

    protected PreloginScreenBinding(DataBindingComponent component, View root, boolean profile) {
        super(component, root, PreloginViewModel.class);
        this.preloginFields = find(R.id.prelogin_fields);
        this.profile = profile;
    }

    protected PreloginScreenBinding(DataBindingComponent component, View root) {
        this(component, root, false);
    }

    @Override
    protected void apply(PreloginViewModel viewModel) {
        List<PreloginField> fields = live(0, viewModel.getFieldsLiveData());
        if (preloginFields != null && fields != shown) {
            shown = fields;
            FieldBinding.render(preloginFields, fields, getLifecycleOwner(), profile);
        }
    }
}
