/*
 * Records which local and role received each feed item, with the item's category kept beside it. A
 * link is built from a FeedItem and handed to insert, which adds a row only when no row holds the
 * same stream, local and role.
 */
package com.fenvaza.mallcomm.DataBaseWithORM;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.fenvaza.mallcomm.MallcommApplication;

import app.model.FeedItem;

/**
 * Links a feed item (stream) to the local and role that received it.
 */
@DatabaseTable(tableName = "stream_scl")
public class StreamScl {
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(uniqueCombo = true)
    int streamId;
    @DatabaseField(uniqueCombo = true)
    int localId;
    @DatabaseField(uniqueCombo = true)
    int roleId;
    @DatabaseField
    int categoryId;

    /**
     * ORMLite builds rows read back from the table through this no-argument constructor.
     */
    StreamScl() {}

    public StreamScl(FeedItem item, int localId, int roleId) {
        this.streamId = item.getId();
        this.categoryId = item.getCategoryId();
        this.localId = localId;
        this.roleId = roleId;
    }

    /**
     * Stores the link unless it is already there. Failures are reported.
     */
    public static void insert(StreamScl link) {
        final DataBaseHelper helper = DataBaseHelper.getInstance();
        try {
            QueryBuilder<StreamScl, Integer> queryBuilder = helper.getStreamSclDao().queryBuilder();
            // These are the same three columns as the uniqueCombo, so a repeat is skipped instead
            // of breaking the constraint; an existing row keeps its first categoryId.
            queryBuilder.where().eq("streamId", link.streamId).and().eq("localId", link.localId).and().eq("roleId", link.roleId);
            if (queryBuilder.queryForFirst() == null) {
                helper.getStreamSclDao().create(link);
            }
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        } finally {
            DataBaseHelper.unlock();
        }
    }
}
