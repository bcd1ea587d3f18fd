package b9;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The options of a product, of which one is chosen; its id is the product's.
 */
public class OptionSource {
    private final String id;
    private final List<Option> options = new ArrayList<>();

    public OptionSource(String id, JSONArray array) {
        this.id = id;
        for (int i = 0; array != null && i < array.length(); i++) {
            options.add(new Option(id, JsonHelper.getObjectAt(array, i)));
        }
    }

    public String getId() {
        return id;
    }

    public List<Option> getOptions() {
        return options;
    }
}
