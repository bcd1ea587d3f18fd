package b9;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import y8.ColorItem;

/**
 * A product of a store's menu: its price (null when the menu gives none) and its options, one
 * option group.
 */
public class Product extends ColorItem {
    private final Long price;
    private final List<OptionSource> sources = new ArrayList<>();

    public Product(JSONObject json) {
        super(json);
        price = json.has("price") ? JsonHelper.getLong(json, "price") : null;
        JSONArray array = JsonHelper.getArray(json, "options");
        if (array != null && array.length() > 0) {
            OptionSource source = new OptionSource(String.valueOf(getId()), array);
            sources.add(source);
            options.addAll(source.getOptions());
        }
    }

    public Long getPrice() {
        return price;
    }

    public List<OptionSource> getSources() {
        return sources;
    }
}
