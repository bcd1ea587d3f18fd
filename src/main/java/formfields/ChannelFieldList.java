package formfields;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel check boxes of one registration step; ticking one unticks the others, so at most one
 * channel is selected.
 */
public class ChannelFieldList {
    private final List<CheckboxField> fields = new ArrayList<>();

    public void add(CheckboxField field) {
        fields.add(field);
        field.valueLiveData().observe(checked -> {
            if (checked != null && checked) {
                for (CheckboxField other : fields) {
                    if (other != field) other.setChecked(false);
                }
            }
        });
    }

    /**
     * The ticked field, or null.
     */
    public CheckboxField getSelected() {
        for (CheckboxField field : fields) {
            if (field.isChecked()) return field;
        }
        return null;
    }
}
