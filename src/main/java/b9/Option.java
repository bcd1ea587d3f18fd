package b9;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

/**
 * One option of an option group, with the price it adds (null when the menu gives none).
 */
public class Option extends Entry {
    private final int id;
    private final Long price;
    private final String sourceId;

    public Option(String sourceId, JSONObject json) {
        super(json);
        this.sourceId = sourceId;
        id = JsonHelper.getInt(json, "id");
        price = json.has("price") ? JsonHelper.getLong(json, "price") : null;
    }

    public int getId() {
        return id;
    }

    public Long getPrice() {
        return price;
    }

    public String getSourceId() {
        return sourceId;
    }
}
