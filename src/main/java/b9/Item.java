package b9;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * A section of a store's menu, with its products; its name is its id.
 */
public class Item {
    private final String id;
    private final List<Product> products = new ArrayList<>();

    public Item(String name, JSONArray array) {
        id = name;
        for (int i = 0; array != null && i < array.length(); i++) {
            products.add(new Product(JsonHelper.getObjectAt(array, i)));
        }
    }

    public String getId() {
        return id;
    }

    public List<Product> getProducts() {
        return products;
    }
}
