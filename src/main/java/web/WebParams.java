package web;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Extra query parameters for a category's web page, such as the data of the push that opened it.
 */
public class WebParams {
    private final Map<String, String> values = new LinkedHashMap<>();

    public WebParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    /**
     * The parameters as "key=value" texts, in the order they were put.
     */
    public String[] toArray() {
        List<String> params = new ArrayList<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            params.add(entry.getKey() + "=" + entry.getValue());
        }
        return params.toArray(new String[0]);
    }
}
