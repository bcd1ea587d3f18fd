package forms;

/**
 * The kind of a prelogin form field; it picks the field's input and its row layout.
 */
public enum FieldType {
    Text,
    Email,
    Password,
    Phone,
    Selection,
    Checkbox
}
