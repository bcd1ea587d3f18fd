package com.fenvaza.mallcomm.DataBaseWithORM;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * The text of a category's policy, kept once fetched.
 */
@DatabaseTable(tableName = "category_policies")
public class PolicyRecord {
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(uniqueCombo = true)
    public int categoryId;
    @DatabaseField(uniqueCombo = true)
    public int policyId;
    @DatabaseField
    public String text;

    public PolicyRecord() {}

    /**
     * The stored policy, or null. Query errors are thrown to the caller.
     */
    public static PolicyRecord find(int categoryId, int policyId) throws SQLException {
        final DataBaseHelper helper = DataBaseHelper.getInstance();
        try {
            QueryBuilder<PolicyRecord, Integer> queryBuilder = helper.getItemTypeDao().queryBuilder();
            queryBuilder.where().eq("categoryId", categoryId).and().eq("policyId", policyId);
            return queryBuilder.queryForFirst();
        } finally {
            DataBaseHelper.unlock();
        }
    }

    /**
     * Replaces any stored text of the same category and policy.
     */
    public static void save(PolicyRecord record) throws SQLException {
        final DataBaseHelper helper = DataBaseHelper.getInstance();
        try {
            PolicyRecord found = find(record.categoryId, record.policyId);
            if (found != null) {
                record.id = found.id;
            }
            helper.getItemTypeDao().createOrUpdate(record);
        } finally {
            DataBaseHelper.unlock();
        }
    }
}
