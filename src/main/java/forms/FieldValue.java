package forms;

/**
 * One value of a form field: value is what is stored and sent, label (and text) what the person
 * sees, data the object a selection stands for (a centre, a store, a group). Never holds null
 * strings.
 */
public class FieldValue {
    public final String value;
    public final String label;
    public final String text;
    public final Object data;

    public FieldValue(String value) {
        this(value, value, null);
    }

    public FieldValue(String value, String label, Object data) {
        this.value = value != null ? value : "";
        this.label = label != null ? label : this.value;
        this.text = this.label;
        this.data = data;
    }

    public static FieldValue empty() {
        return new FieldValue("");
    }

    /**
     * The data when it is of the given class, else null.
     */
    public <T> T getTypedData(Class<T> type) {
        return type.isInstance(data) ? type.cast(data) : null;
    }
}
