/*
 * Caches one item's JSON text per centre, type and item id. create() builds an unsaved row with
 * the key, and setJson() stores the text. save() looks up the row with the same key, takes its id
 * and writes with createOrUpdate, so the stored copy is replaced. modifiedTime records the time of
 * the last save.
 */
package com.fenvaza.mallcomm.DataBaseWithORM;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.fenvaza.mallcomm.MallcommApplication;

import org.json.JSONObject;

/**
 * The server's JSON of one item, kept per centre, item type and item id.
 */
@DatabaseTable(tableName = "item_json")
public class DBItemJSON {
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(uniqueCombo = true)
    int centreId;
    @DatabaseField(uniqueCombo = true)
    int type;
    @DatabaseField(uniqueCombo = true)
    int itemId;
    @DatabaseField
    String json;
    @DatabaseField
    long modifiedTime;

    public enum Type {
        /**
         * The only type; its code 0 is what the type column stores.
         */
        Stream(0);

        public final int typeId;

        Type(int typeId) {
            this.typeId = typeId;
        }
    }

    DBItemJSON() {}

    /**
     * A new, unsaved row for the item.
     */
    public static DBItemJSON create(int centreId, Type type, int itemId) {
        DBItemJSON item = new DBItemJSON();
        item.centreId = centreId;
        item.type = type.typeId;
        item.itemId = itemId;
        return item;
    }

    public void setJson(JSONObject json) {
        // A null object stores null.
        this.json = json != null ? json.toString() : null;
    }

    /**
     * Replaces the stored row with the same key. Failures are reported.
     */
    public void save() {
        final DataBaseHelper helper = DataBaseHelper.getInstance();
        try {
            // Only an unsaved object needs the lookup. Without it, createOrUpdate would insert a
            // new row, and the unique key would reject a second row for the same item.
            if (id == 0) {
                QueryBuilder<DBItemJSON, Integer> queryBuilder = helper.getItemJsonDao().queryBuilder();
                // Compares the type column with the stored int code, which create set from
                // Type.typeId.
                queryBuilder.where().eq("centreId", centreId).and().eq("type", type).and().eq("itemId", itemId);
                DBItemJSON found = queryBuilder.queryForFirst();
                if (found != null) {
                    id = found.id;
                }
            }
            // Set on every save, whether the row is new or replaced.
            modifiedTime = System.currentTimeMillis();
            helper.getItemJsonDao().createOrUpdate(this);
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        } finally {
            DataBaseHelper.unlock();
        }
    }
}
