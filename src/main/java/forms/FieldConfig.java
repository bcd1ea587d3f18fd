package forms;

/**
 * Turns a field's typed text into the value that is stored and sent (for example trimmed).
 */
public interface FieldConfig {
    String format(String text);
}
