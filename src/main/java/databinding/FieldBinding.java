/*
 * Binds one form field, either directly to the layout's FieldView or, for a wrapper layout, by
 * passing the field on to the included field layout. The static helpers build whole forms:
 * layoutFor picks a layout per field type, and render inflates one binding per field into a
 * LinearLayout. Render sets each binding's field variable and runs its bindings before adding the
 * view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.prelogin.fields.FieldView;
import com.fenvaza.mallcomm.prelogin.fields.PreloginField;
import com.mallcommapp.savills.brightonmarina.R;

import java.util.List;

/**
 * A form field layout (variable 6): its FieldView (id prelogin_field) shows the field, and a wrapper
 * layout hands the field to the field layout it includes (id prelogin_field_include).
 */
public abstract class FieldBinding extends RowBinding<PreloginField> {
    /**
     * Null when the layout includes a field layout, since the inner binding owns the FieldView
     * then.
     */
    public final FieldView fieldView;
    private final ViewDataBinding inner;
    /**
     * The field last given to fieldView, so rebinding the same object does not call setField
     * again.
     */
    private PreloginField shown;

    protected FieldBinding(DataBindingComponent component, View root) {
        // Binds under ID_FIELD rather than ID_MAIN, matching the variable render sets on each
        // inflated binding.
        super(component, root, PreloginField.class, ID_FIELD);
        this.inner = include(R.id.prelogin_field_include);
        this.fieldView = inner == null ? find(R.id.prelogin_field) : null;
    }

    @Override
    protected void apply(PreloginField field) {
        bindInclude(inner, ID_FIELD, field);
        // Compares by reference: an equal but different PreloginField object still triggers
        // setField.
        if (fieldView != null && shown != field) {
            shown = field;
            fieldView.setField(field);
        }
    }

    /**
     * Picks a layout by field type. Profile forms share profile_field for Password, Phone and the
     * default types, with separate layouts only for Selection and Checkbox. Prelogin forms also
     * have their own Password and Phone layouts.
     */
    static int layoutFor(PreloginField field, boolean profile) {
        switch (field.getType()) {
            case Selection:
                return profile ? R.layout.profile_field_selection : R.layout.prelogin_field_selection;
            case Checkbox:
                return profile ? R.layout.profile_field_checkbox : R.layout.prelogin_field_checkbox;
            case Password:
                return profile ? R.layout.profile_field : R.layout.prelogin_field_password;
            case Phone:
                return profile ? R.layout.profile_field : R.layout.prelogin_field_phone;
            default:
                return profile ? R.layout.profile_field : R.layout.prelogin_field;
        }
    }

    /**
     * Replaces the container's rows with one field layout per field, spaced apart.
     */
    static void render(LinearLayout container, List<PreloginField> fields, LifecycleOwner owner, boolean profile) {
        // Old rows go first, so a null list leaves the container empty.
        container.removeAllViews();
        if (fields == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        int gap = MallcommApplication.getDimensionPixelOffsetRes(R.dimen.register_field_spacing);
        for (PreloginField field : fields) {
            // A Space goes before each field except the first. Three fields give five children:
            // field, space, field, space, field.
            if (container.getChildCount() > 0) {
                container.addView(new Space(container.getContext()), new LinearLayout.LayoutParams(0, gap));
            }
            // Inflated with attachToParent false, so the root is added explicitly once bound.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutFor(field, profile), container, false);
            binding.setLifecycleOwner(owner);
            binding.setVariable(ID_FIELD, field);
            // Running the bindings before addView means the row shows the field's values when
            // first laid out.
            binding.executePendingBindings();
            container.addView(binding.getRoot());
        }
    }
}
