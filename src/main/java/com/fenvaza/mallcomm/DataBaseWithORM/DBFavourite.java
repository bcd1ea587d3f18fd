/*
 * Stores per-profile favourite flags for feed items and stores in one table, telling them apart by
 * an item type code. Rows are keyed by profile, type and item id. save() looks up a stored row
 * with that key and takes over its id and creation time, so createOrUpdate updates that row
 * instead of inserting a second one. The other find overloads and findByAccount take
 * DataBaseHelper's lock through getInstance and release it with unlock. The find that takes a dao
 * does neither, so it can run while the lock is already held, as it does inside save.
 */
package com.fenvaza.mallcomm.DataBaseWithORM;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.Collections;
import java.util.List;

import app.model.FeedItem;
import app.model.Store;

/**
 * A favourite star of one profile on one feed item or store. Profile, item type and item id
 * together are unique, so save() looks up an existing row before writing.
 */
@DatabaseTable(tableName = "favourite_items")
public class DBFavourite {
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(uniqueCombo = true)
    public int profileId;
    @DatabaseField(uniqueCombo = true)
    public int itemType;
    @DatabaseField(uniqueCombo = true)
    public int itemId;
    /**
     * Not part of the unique key, so the same item saved from two categories keeps one row whose
     * category is the last one saved.
     */
    @DatabaseField(defaultValue = "0")
    int categoryId;
    /**
     * An unset flag means not a favourite. A row can record an item that was unstarred, and
     * findByAccount can filter on this field.
     */
    @DatabaseField
    public boolean favourite;
    /**
     * Set on the first save of a key and carried over on later saves.
     */
    @DatabaseField
    public long createdTime;
    @DatabaseField
    public long modifiedTime;

    public enum ItemType {
        Stream(0),
        Local(1);

        public final int typeId;

        ItemType(int typeId) {
            this.typeId = typeId;
        }

        /**
         * Unknown ids are Stream.
         */
        public static ItemType fromTypeId(int id) {
            for (ItemType t : values()) {
                if (t.typeId == id) return t;
            }
            // Fallback: an unknown id such as 5 maps to Stream.
            return Stream;
        }
    }

    public DBFavourite() {}

    /**
     * The favourite flag stays false until setFavourite is called.
     */
    public DBFavourite(int profileId, FeedItem item) {
        this.profileId = profileId;
        this.itemType = ItemType.Stream.typeId;
        this.itemId = item.getId();
        this.categoryId = item.getCategoryId();
    }

    public DBFavourite(int profileId, int categoryId, Store store) {
        this.profileId = profileId;
        this.itemType = ItemType.Local.typeId;
        this.itemId = store.getId();
        this.categoryId = categoryId;
    }

    /**
     * Looks the row up in dao without taking the database lock (for use inside DataBaseHelper).
     * A null categoryId matches any category.
     */
    public static DBFavourite find(RuntimeExceptionDao<DBFavourite, Integer> dao, int profileId, ItemType type, int itemId, Integer categoryId) {
        try {
            QueryBuilder<DBFavourite, Integer> queryBuilder = dao.queryBuilder();
            Where<DBFavourite, Integer> where = queryBuilder.where().eq("profileId", profileId)
                    .and().eq("itemType", type.typeId)
                    .and().eq("itemId", itemId);
            // A boxed Integer, so null can mean no category filter; the private find and save both
            // pass null.
            if (categoryId != null) {
                where.and().eq("categoryId", categoryId);
            }
            // Errors are reported and returned as null, so a failed query looks the same as no
            // row, and save would then insert.
            return queryBuilder.queryForFirst();
        } catch (Exception e) {
            MallcommApplication.reportException(e);
            return null;
        }
    }

    private static DBFavourite find(int profileId, ItemType type, int itemId) {
        final DataBaseHelper helper = DataBaseHelper.getInstance();
        try {
            // Reuses the lookup that takes the dao so it does not take the lock again; the finally
            // block releases the lock that getInstance took.
            return find(helper.getDbFavouriteDao(), profileId, type, itemId, null);
        } finally {
            DataBaseHelper.unlock();
        }
    }

    public static DBFavourite find(int profileId, FeedItem item) {
        return find(profileId, ItemType.Stream, item.getId());
    }

    public static DBFavourite find(int profileId, Store store) {
        return find(profileId, ItemType.Local, store.getId());
    }

    /**
     * The profile's rows with the given state (all rows for null), newest change first.
     */
    public static List<DBFavourite> findByAccount(int profileId, Boolean favourite) {
        final DataBaseHelper helper = DataBaseHelper.getInstance();
        try {
            QueryBuilder<DBFavourite, Integer> queryBuilder = helper.getDbFavouriteDao().queryBuilder();
            Where<DBFavourite, Integer> where = queryBuilder.where().eq("profileId", profileId);
            if (favourite != null) {
                where.and().eq("favourite", favourite);
            }
            // false means descending order, so the newest modifiedTime comes first.
            queryBuilder.orderBy("modifiedTime", false);
            return queryBuilder.query();
        } catch (Exception e) {
            MallcommApplication.reportException(e);
            // On failure this returns an immutable empty list, so callers must not add to it.
            return Collections.emptyList();
        } finally {
            DataBaseHelper.unlock();
        }
    }

    public ItemType getType() {
        // A stored code outside the enum reads as Stream.
        return ItemType.fromTypeId(itemType);
    }

    public int getItemId() {
        return itemId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    /**
     * Writes the row, taking over the id of a stored row with the same key. Failures are reported.
     */
    public DBFavourite save() {
        final DataBaseHelper helper = DataBaseHelper.getInstance();
        try {
            // Only an object with id 0 looks for an existing row with the same key; an object that
            // already has an id is written under that id.
            if (id == 0) {
                DBFavourite found = find(helper.getDbFavouriteDao(), profileId, getType(), itemId, null);
                if (found != null) {
                    id = found.id;
                    // Copied so the earlier creation time survives the overwrite, rather than
                    // being replaced by this object's value.
                    createdTime = found.createdTime;
                }
            }
            modifiedTime = System.currentTimeMillis();
            // For a new key, the created and modified times are the same instant.
            if (createdTime == 0) {
                createdTime = modifiedTime;
            }
            helper.getDbFavouriteDao().createOrUpdate(this);
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        } finally {
            DataBaseHelper.unlock();
        }
        // Returns itself for chaining, even when the write failed.
        return this;
    }
}
