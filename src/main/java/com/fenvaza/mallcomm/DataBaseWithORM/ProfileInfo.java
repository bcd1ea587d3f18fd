package com.fenvaza.mallcomm.DataBaseWithORM;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * Whether a profile accepted the terms of a centre when the server had no policy id for them.
 */
@DatabaseTable(tableName = "profile_info")
public class ProfileInfo {
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(uniqueCombo = true)
    int profileId;
    @DatabaseField(uniqueCombo = true)
    int centreId;
    @DatabaseField
    public boolean confirmedTermsAndConditions;

    ProfileInfo() {}

    public ProfileInfo(int profileId, int centreId, boolean confirmedTermsAndConditions) {
        this.profileId = profileId;
        this.centreId = centreId;
        this.confirmedTermsAndConditions = confirmedTermsAndConditions;
    }

    /**
     * The stored row, or null. Query errors are thrown to the caller.
     */
    public static ProfileInfo find(Context context, int profileId, int centreId) throws SQLException {
        final DataBaseHelper helper = DataBaseHelper.getInstance(context);
        try {
            QueryBuilder<ProfileInfo, Integer> queryBuilder = helper.getProfileInfoDao().queryBuilder();
            queryBuilder.where().eq("profileId", profileId).and().eq("centreId", centreId);
            return queryBuilder.queryForFirst();
        } finally {
            DataBaseHelper.unlock();
        }
    }

    /**
     * Replaces the stored row of the same profile and centre.
     */
    public static void save(Context context, ProfileInfo info) throws SQLException {
        final DataBaseHelper helper = DataBaseHelper.getInstance(context);
        try {
            ProfileInfo found = find(context, info.profileId, info.centreId);
            if (found != null) {
                info.id = found.id;
            }
            helper.getProfileInfoDao().createOrUpdate(info);
        } finally {
            DataBaseHelper.unlock();
        }
    }
}
