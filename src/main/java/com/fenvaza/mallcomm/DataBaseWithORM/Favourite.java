package com.fenvaza.mallcomm.DataBaseWithORM;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * The older favourites table (stream items only, favourite stored as 0 or 1). DataBaseHelper
 * copies its rows into DBFavourite when upgrading.
 */
@DatabaseTable(tableName = "favourites")
public class Favourite {
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    public int profileid;
    @DatabaseField
    public int streamid;
    @DatabaseField
    public int favourite;

    public static List<Favourite> getAll(RuntimeExceptionDao<Favourite, Integer> dao) {
        return dao.queryForAll();
    }
}
