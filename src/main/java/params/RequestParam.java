package params;

/**
 * One "key=value" parameter of an API request.
 */
public class RequestParam {
    private final String key;
    private final String value;

    private RequestParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static RequestParam stringParam(String key, String value) {
        return new RequestParam(key, value);
    }

    public static RequestParam intParam(String key, int value) {
        return new RequestParam(key, String.valueOf(value));
    }

    /**
     * The centre the request is for ("centreid"), replacing the current centre.
     */
    public static RequestParam centreParam(int centreId) {
        return intParam("centreid", centreId);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + (value != null ? value : "");
    }
}
