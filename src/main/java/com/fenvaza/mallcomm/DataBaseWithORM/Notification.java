package com.fenvaza.mallcomm.DataBaseWithORM;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Part of the schema: DataBaseHelper creates and drops this table with the others. The app keeps
 * no rows in it.
 */
@DatabaseTable(tableName = "notifications")
public class Notification {
    @DatabaseField(generatedId = true)
    int id;
}
