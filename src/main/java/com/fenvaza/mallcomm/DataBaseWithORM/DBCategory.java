/*
 * Maps a category from the server model onto one row of the categories table, keyed by the
 * category id. The constructor turns the booleans into 0 or 1, keeps the config as its JSON text
 * and joins the child ids into one comma-separated string. getConfigJson and getChildIds parse
 * these back, and save() writes the row through the helper's category DAO.
 */
package com.fenvaza.mallcomm.DataBaseWithORM;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.Category;

/**
 * A category as the server sent it, shared by every account; which accounts see it, and where,
 * is in DBCategoryAccountConnection. Flags are stored as 0 or 1.
 */
@DatabaseTable(tableName = "categories")
public class DBCategory {
    /**
     * The server's id is the primary key rather than a generated one, so createOrUpdate in save
     * replaces the row of the same category.
     */
    @DatabaseField(id = true)
    public int id;
    @DatabaseField
    public int parent_categoryid;
    @DatabaseField
    public int policy_id;
    @DatabaseField
    public String name;
    @DatabaseField
    public String type;
    @DatabaseField
    public String icon;
    @DatabaseField
    public int colour;
    @DatabaseField
    public String orderby;
    @DatabaseField
    public String url;
    @DatabaseField
    public String data_json;
    @DatabaseField
    public String alert_title;
    @DatabaseField
    public String alert_message;
    @DatabaseField
    public int approved_users_only;
    @DatabaseField
    public int approved2_users_only;
    @DatabaseField
    public int hidden;
    @DatabaseField
    public int show_item_age;
    @DatabaseField
    String config_json;
    /**
     * Child ids joined by commas, for example 4,7,12; empty when there are none.
     */
    @DatabaseField
    String child_ids;

    DBCategory() {}

    public DBCategory(Category category) {
        id = category.id;
        parent_categoryid = category.parentId;
        policy_id = category.policyId;
        name = category.name;
        type = category.getTypeName();
        icon = category.icon;
        colour = category.colour;
        orderby = category.orderBy;
        url = category.url;
        data_json = category.dataJson;
        alert_title = category.alertTitle;
        alert_message = category.alertMessage;
        approved_users_only = category.approvedUsersOnly ? 1 : 0;
        approved2_users_only = category.approved2UsersOnly ? 1 : 0;
        hidden = category.hidden ? 1 : 0;
        show_item_age = category.showItemAge ? 1 : 0;
        // The config's raw JSON text is stored as it is; a null or empty string reads back as null
        // from getConfigJson.
        config_json = category.getConfig().json;
        StringBuilder ids = new StringBuilder();
        for (Integer childId : category.getChildIds()) {
            // A comma goes before every id except the first: children 4, 7 and 12 give "4,7,12".
            ids.append(ids.length() > 0 ? "," : "").append(childId);
        }
        child_ids = ids.toString();
    }

    /**
     * The category's config object, or null when it had none.
     */
    public JSONObject getConfigJson() {
        try {
            // Malformed JSON is reported and treated like no config.
            return config_json != null && !config_json.isEmpty() ? new JSONObject(config_json) : null;
        } catch (JSONException e) {
            MallcommApplication.reportException(e);
            return null;
        }
    }

    public List<Integer> getChildIds() {
        List<Integer> ids = new ArrayList<>();
        if (child_ids != null && !child_ids.isEmpty()) {
            for (String childId : child_ids.split(",")) {
                // Each part must be a plain integer; parseInt throws on anything else, and that
                // exception is not caught here.
                ids.add(Integer.parseInt(childId));
            }
        }
        return ids;
    }

    /**
     * Inserts or replaces the row with this id. Failures are reported.
     */
    public void save() {
        // getInstance and the unlock in finally come as a pair; the unlock is needed even when the
        // write fails.
        final DataBaseHelper helper = DataBaseHelper.getInstance();
        try {
            helper.getCategoryDao().createOrUpdate(this);
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        } finally {
            DataBaseHelper.unlock();
        }
    }
}
