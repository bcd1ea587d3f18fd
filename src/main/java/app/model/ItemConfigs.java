/*
 * Holds the action items attached to a feed item. Null or empty JSON maps to one shared default
 * whose action list is the immutable empty list.
 */
package app.model;

import app.menu2.TabItem;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ItemConfigs {
    /**
     * Shared by every item without configs, so its actionItems must never be mutated or
     * reassigned.
     */
    private static final ItemConfigs DEFAULT = new ItemConfigs();

    public List<TabItem> actionItems;

    public ItemConfigs() {
        actionItems = Collections.emptyList();
    }

    public static ItemConfigs parse(JSONObject json) {
        if (json != null && json.length() > 0) {
            ItemConfigs configs = new ItemConfigs();
            if (json.has("action_items")) {
                configs.actionItems = TabItem.parseList(JsonHelper.getArray(json, "action_items"));
            }
            return configs;
        }
        return getDefault();
    }

    public static ItemConfigs getDefault() {
        return DEFAULT;
    }
}
