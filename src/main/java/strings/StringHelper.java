package strings;

public class StringHelper {
    /**
     * The value, or the default when the value is null.
     */
    public static String valueOrDefault(String value, String defaultValue) {
        return value != null ? value : defaultValue;
    }
}
