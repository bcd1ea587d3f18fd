/*
 * Reads a product's id and texts from its JSON once, when it is built, and keeps beside them a row
 * position that the list sets later. The choices list starts empty and nothing here adds to it.
 * getOptions hands out the list itself, so what a caller adds to it is what the row shows.
 */
package y8;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import b9.Entry;

/**
 * A menu product as its list row shows it: name, description, title and choices, and the row's
 * position, which picks its colour.
 */
public class ColorItem {
    private final int id;
    private final String name;
    private final String description;
    private final String title;
    protected final List<Entry> options = new ArrayList<>();
    /**
     * Not final and not read from the JSON: it stays 0 until setIndex is called.
     */
    private int index;

    public ColorItem(JSONObject json) {
        id = JsonHelper.getInt(json, "id");
        name = JsonHelper.getString(json, "name");
        description = JsonHelper.getString(json, "description");
        title = JsonHelper.getString(json, "title");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public List<Entry> getOptions() {
        return options;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
