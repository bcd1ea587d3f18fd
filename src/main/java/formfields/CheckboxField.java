package formfields;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.fenvaza.mallcomm.prelogin.fields.PreloginField;

import forms.FieldConfig;
import forms.FieldType;
import forms.FieldValue;

/**
 * A check box field. Its value is "1" when ticked and empty when not, so a required check box is
 * valid only when ticked.
 */
public class CheckboxField extends PreloginField {

    /**
     * The ticked state; observe(observer) follows it for as long as the field lives.
     */
    public static class CheckedValue extends MutableLiveData<Boolean> {
        CheckedValue(boolean checked) {
            super(checked);
        }

        public void observe(Observer<Boolean> observer) {
            observeForever(observer);
        }
    }

    private final CheckedValue checked;

    public CheckboxField(String label, boolean checked, FieldConfig config) {
        this(label, label, checked, config);
    }

    public CheckboxField(String key, String label, boolean checked, FieldConfig config) {
        super(FieldType.Checkbox, key, label, null, config);
        this.checked = new CheckedValue(checked);
    }

    public CheckedValue valueLiveData() {
        return checked;
    }

    public boolean isChecked() {
        Boolean value = checked.getValue();
        return value != null && value;
    }

    public void setChecked(boolean isChecked) {
        if (isChecked() != isChecked) {
            checked.setValue(isChecked);
        }
        error().setValue(null);
    }

    public void setRequired(boolean required) {
        setOptional(!required);
    }

    @Override
    public FieldValue getValue() {
        return new FieldValue(isChecked() ? "1" : "");
    }

    @Override
    public void selectOption(FieldValue option) {
        setChecked("1".equals(option.value) || "true".equalsIgnoreCase(option.value));
    }

    @Override
    public void reset() {
        super.reset();
        setChecked(false);
    }
}
