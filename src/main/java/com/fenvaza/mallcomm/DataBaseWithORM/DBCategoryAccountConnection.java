package com.fenvaza.mallcomm.DataBaseWithORM;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.fenvaza.mallcomm.MallcommApplication;

import app.model.Category;

/**
 * Links a category to the account (local and role) that sees it, with that account's order and
 * permission. One row per category, local and role.
 */
@DatabaseTable(tableName = "category_account_connections")
public class DBCategoryAccountConnection {
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(uniqueCombo = true)
    public int categoryId;
    @DatabaseField(uniqueCombo = true)
    public int localId;
    @DatabaseField(uniqueCombo = true)
    public int roleId;
    @DatabaseField
    public int categoryOrder;
    @DatabaseField
    public int permission_to_view;

    DBCategoryAccountConnection() {}

    public DBCategoryAccountConnection(Category category, int localId, int roleId) {
        this.categoryId = category.id;
        this.localId = localId;
        this.roleId = roleId;
        this.categoryOrder = category.depth;
        this.permission_to_view = category.permissionToView ? 1 : 0;
    }

    /**
     * Null when there is no row or the query fails (reported).
     */
    public static DBCategoryAccountConnection find(int categoryId, int localId, int roleId) {
        final DataBaseHelper helper = DataBaseHelper.getInstance();
        try {
            QueryBuilder<DBCategoryAccountConnection, Integer> queryBuilder = helper.getAccountConnectionDao().queryBuilder();
            queryBuilder.where().eq("categoryId", categoryId)
                    .and().eq("localId", localId)
                    .and().eq("roleId", roleId);
            return queryBuilder.queryForFirst();
        } catch (Exception e) {
            MallcommApplication.reportException(e);
            return null;
        } finally {
            DataBaseHelper.unlock();
        }
    }

    /**
     * Makes the category visible to the account: adds a row with permission when there is none.
     */
    public static void link(int categoryId, int localId, int roleId) {
        if (find(categoryId, localId, roleId) == null) {
            DBCategoryAccountConnection connection = new DBCategoryAccountConnection();
            connection.categoryId = categoryId;
            connection.localId = localId;
            connection.roleId = roleId;
            connection.permission_to_view = 1;
            connection.save();
        }
    }

    /**
     * Replaces the stored row for the same category, local and role. Failures are reported.
     */
    public void save() {
        final DataBaseHelper helper = DataBaseHelper.getInstance();
        try {
            if (id == 0) {
                DBCategoryAccountConnection found = find(categoryId, localId, roleId);
                if (found != null) {
                    id = found.id;
                }
            }
            helper.getAccountConnectionDao().createOrUpdate(this);
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        } finally {
            DataBaseHelper.unlock();
        }
    }
}
