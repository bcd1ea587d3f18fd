package results;

import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The objects of a JSON array, each made by a parser. Entries the parser throws on are reported
 * and left out.
 */
public class ListResult<T> {

    private final List<T> items = new ArrayList<>();

    /**
     * An empty list.
     */
    public ListResult() {
    }

    public ListResult(JSONArray array, Function<JSONObject, T> parser) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = JsonHelper.getObjectAt(array, i);
                if (json == null) continue;
                try {
                    items.add(parser.apply(json));
                } catch (RuntimeException e) {
                    MallcommApplication.reportException(e);
                }
            }
        }
    }

    /**
     * The items, read-only.
     */
    public List<T> getItems() {
        return Collections.unmodifiableList(items);
    }

    public int size() {
        return items.size();
    }

    public void sort(Comparator<? super T> comparator) {
        items.sort(comparator);
    }
}
