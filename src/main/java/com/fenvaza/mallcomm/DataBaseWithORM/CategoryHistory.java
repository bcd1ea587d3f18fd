/*
 * Logs category openings: add() builds a row with the category id, the current profile id and the
 * time, and inserts it through an ORMLite DAO taken from DataBaseHelper.
 */
package com.fenvaza.mallcomm.DataBaseWithORM;

import android.app.Activity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import app.model.Category;

/**
 * One row each time a profile opens a category.
 */
@DatabaseTable(tableName = "category_history")
public class CategoryHistory {
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    int categoryId;
    @DatabaseField
    int profileId;
    @DatabaseField
    long openedTime;

    CategoryHistory() {}

    /**
     * Records that the current profile opened the category. Failures are reported.
     */
    public static void add(Activity activity, Category category) {
        CategoryHistory entry = new CategoryHistory();
        entry.categoryId = category.id;
        entry.profileId = ApiHelper.currentProfileId();
        entry.openedTime = System.currentTimeMillis();
        // getInstance is paired with unlock in the finally block, so the helper's lock is released
        // even when the insert fails. A null activity falls back to the application context.
        final DataBaseHelper helper = DataBaseHelper.getInstance(activity != null ? activity : MallcommApplication.getInstance());
        try {
            // Each call inserts a new row with a generated id, so opening the same category twice
            // gives two rows.
            helper.getRuntimeExceptionDao(CategoryHistory.class).create(entry);
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        } finally {
            DataBaseHelper.unlock();
        }
    }
}
