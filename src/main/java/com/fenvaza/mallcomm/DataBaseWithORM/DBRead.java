/*
 * Stores one read state per profile, item type and item id in read_items, and the three key
 * columns form a unique combination. forFeedItem loads or builds a record for a FeedItem and
 * derives read from its timestamps. markAsRead and save write the record back, merging it with any
 * stored row that has the same key. find and save take the DataBaseHelper lock through getInstance
 * and release it in finally; the lock is reentrant, so save can call find while it already holds
 * the lock.
 */
package com.fenvaza.mallcomm.DataBaseWithORM;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.fenvaza.mallcomm.MallcommApplication;

import app.model.FeedItem;

@DatabaseTable(tableName = "read_items")
public class DBRead {
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    boolean read;
    @DatabaseField
    long viewedTime;
    @DatabaseField
    long modifiedTime = 0;
    @DatabaseField
    long createdTime = 0;
    @DatabaseField(uniqueCombo = true)
    int profileId;
    @DatabaseField(uniqueCombo = true)
    int itemType;
    @DatabaseField(uniqueCombo = true)
    int itemId;

    public enum ItemType {
        Stream(0);

        public int typeId;
        ItemType(int typeId) {
            this.typeId = typeId;
        }

        /**
         * An unknown id falls back to Stream, so a row with an unrecognised itemType still yields
         * a type rather than null.
         */
        public static ItemType fromTypeId(int id) {
            for (ItemType t : ItemType.values()) {
                if (t.typeId == id) {
                    return t;
                }
            }
            return Stream;
        }
    }

    public ItemType getItemType() {
        return ItemType.fromTypeId(itemType);
    }

    /**
     * Returns the row that matches all three key parts, or null when none exists or the query
     * throws; a thrown exception is reported, not rethrown.
     */
    public static DBRead find(int profileId, ItemType type, int itemId) {
        final DataBaseHelper helper = DataBaseHelper.getInstance();
        try {
            QueryBuilder<DBRead, Integer> queryBuilder = helper.getDbReadDao().queryBuilder();
            queryBuilder.where().eq("profileId", profileId)
                    .and().eq("itemType", type.typeId)
                    .and().eq("itemId", itemId);
            if (queryBuilder.queryForFirst() == null) {
                return null;
            }
            return queryBuilder.queryForFirst();
        }
        catch (Exception e) {
            MallcommApplication.reportException(e);
            return null;
        } finally {
            // Balances the lock taken inside DataBaseHelper.getInstance(). When save calls this,
            // the hold count goes 1, 2, then back to 1 here, and save releases the last hold.
            DataBaseHelper.unlock();
        }
    }

    public static DBRead forFeedItem(int profileId, FeedItem item) {
        ItemType type = ItemType.Stream;
        DBRead record = DBRead.find(profileId, type, item.getId());
        if (record == null) {
            record = new DBRead(profileId, type, item.getId());
        }
        // A stored viewedTime wins over the item's; only a zero value, as on a fresh record, takes
        // item.getLastViewedTime().
        if (record.viewedTime == 0) {
            record.viewedTime = item.getLastViewedTime();
        }
        // The item is read only when the view is strictly later than publication: viewedTime 1000
        // and publishTime 900 give true, while equal values give false.
        record.read = record.viewedTime > item.getPublishTime();
        return record;
    }

    /**
     * A record not yet stored (id 0) takes the id of any stored row with the same key, so
     * createOrUpdate updates that row instead of breaking the unique combo. createdTime takes the
     * stored value when it is smaller or this one is zero, and viewedTime only when it is larger. Failures are
     * reported, and this is returned either way.
     */
    public DBRead save() {
        final DataBaseHelper helper = DataBaseHelper.getInstance();
        try {
            final RuntimeExceptionDao<DBRead, Integer> dao = helper.getDbReadDao();
            if (id == 0) {
                DBRead found = find(profileId, getItemType(), itemId);
                if (found != null) {
                    id = found.id;
                    if (createdTime == 0 || createdTime > found.createdTime) {
                        createdTime = found.createdTime;
                    }
                    if (modifiedTime < found.modifiedTime) {
                        modifiedTime = found.modifiedTime;
                    }
                    if (viewedTime < found.viewedTime) {
                        viewedTime = found.viewedTime;
                    }
                }
            }
            // Stamped after the merge, so the saved modifiedTime is always the current time.
            // createdTime is still zero here only when no stored row supplied a nonzero value.
            modifiedTime = System.currentTimeMillis();
            if (createdTime == 0) {
                createdTime = modifiedTime;
            }
            dao.createOrUpdate(this);
        }
        catch (Exception e) {
            MallcommApplication.reportException(e);
        } finally {
            DataBaseHelper.unlock();
        }
        return this;
    }

    public boolean isRead() {
        return read;
    }

    public void markAsRead() {
        read = true;
        // Set to now, which normally exceeds any stored viewedTime, so the merge in save keeps
        // this value.
        viewedTime = System.currentTimeMillis();
        save();
    }

    DBRead() {}

    DBRead(int profileId, ItemType type, int itemId) {
        this.profileId = profileId;
        this.itemType = type.typeId;
        this.itemId = itemId;
    }
}
