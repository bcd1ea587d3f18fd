/*
 * Opens the app's SQLite database through ORMLite, with one helper and one database file per
 * region, and hands out cached runtime DAOs for each table. A static ReentrantLock guards the
 * shared instance. getInstance acquires that lock, and every caller must call unlock afterwards; a
 * thread may nest calls as long as each lock has its matching unlock. The region map is guarded
 * separately by synchronized blocks. onUpgrade and onDowngrade apply schema changes by dropping
 * and recreating tables, and some upgrade paths keep favourites and read items and migrate legacy
 * favourites.
 */
package com.fenvaza.mallcomm.DataBaseWithORM;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.RegionHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import app.task.DocumentDownloadTask;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * The helper returned by getInstance. It is set from the region map on first use and cleared
     * by resetInstance or release.
     */
    private static DataBaseHelper instance = null;
    /**
     * Holds one helper per region. instanceFor fills it, and entries leave only through release.
     */
    private static final HashMap<RegionHelper.Region,DataBaseHelper> instances = new HashMap<>();
    private static final ReentrantLock lock = new ReentrantLock();
    /**
     * Gates log(); while this is false, the lock, unlock and other log messages are not written.
     */
    private static boolean loggingEnabled = false;

    /**
     * US uses its own file, and every other region shares the default file, so switching between
     * two non-US regions opens the same database.
     */
    private static String databaseName(RegionHelper.Region region) {
        switch (region) {
            case US:
                return "mallcomm_us_v2.db";
        }
        return "mallcomm_v2.db";
    }

    public static DataBaseHelper getInstance(){
        return getInstance(MallcommApplication.getInstance());
    }
    
    // Acquires the lock; the caller is expected to call unlock() when done.
    public static DataBaseHelper getInstance(Context ctx){
        // The lock is taken before the null check so that two threads cannot both build instance.
        lock();
        if (instance == null) {
            Logger.log("DATABASE", "call constructor");
            // Uses the region that is current at this first call. Later region changes are not
            // seen until resetInstance or release clears instance.
            instance = getDefaultInstance();
        }
        return instance;
    }

    public static void lock() {
        final Thread thread = Thread.currentThread();
        lock.lock();
        log("LOCKED_BY: " + thread.getId());
    }

    /**
     * Only drops the shared reference; the helper stays in the region map, so the next getInstance
     * returns that same helper if the region is unchanged.
     */
    public static void resetInstance() {
        lock();
        try {
            DataBaseHelper.instance = null;
        } finally {
            unlock();
        }
    }

    public static void release(DataBaseHelper helper) {
        if (helper != null) {
            lock();
            try {
                synchronized (instances) {
                    // Removes the map entry that holds this helper, so a later instanceFor call
                    // for that region builds a new one.
                    instances.values().remove(helper);
                }
                if (helper == DataBaseHelper.instance) {
                    DataBaseHelper.instance = null;
                }
            } finally {
                unlock();
            }
        }
    }

    public static void unlock() {
        final Thread thread = Thread.currentThread();
        // ReentrantLock.unlock throws IllegalMonitorStateException when the current thread holds
        // no lock, so every unlock needs an earlier lock on the same thread.
        lock.unlock();
        log("UNLOCKED_BY: " + thread.getId());
    }

    public static void log(String message) {
        if (loggingEnabled) {
            Logger.log("DATABASE", message);
        }
    }

    /**
     * Copies each legacy Favourite row into DBFavourite, either updating an existing note for the
     * same profile and stream or creating a new one. It then empties the legacy table by dropping
     * and recreating it.
     */
    private void upgradeFavourites(SQLiteDatabase database, final ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            List<Favourite> favourites = Favourite.getAll(getFavouriteDao());

            if (favourites.size() > 0) {
                long time = System.currentTimeMillis();
                for (Favourite fav : favourites) {
                    DBFavourite note = DBFavourite.find(getDbFavouriteDao(), fav.profileid, DBFavourite.ItemType.Stream, fav.streamid, null);
                    if (note == null) {
                        note = new DBFavourite();
                    }
                    note.profileId = fav.profileid;
                    note.itemType = DBFavourite.ItemType.Stream.typeId;
                    note.itemId = fav.streamid;
                    // Only a stored value of 1 counts as a favourite; 0 or any other number maps
                    // to false.
                    note.favourite = fav.favourite == 1;
                    note.createdTime = time;
                    note.modifiedTime = time;

                    getDbFavouriteDao().createOrUpdate(note);
                    // Each note gets its own timestamp: three favourites migrated at time T get T,
                    // T+1 and T+2, which keeps their list order in time.
                    ++time;
                }

                // Reached only after every row is written. If a write throws, the catch reports it
                // and the legacy table is left in place.
                TableUtils.dropTable(connectionSource, Favourite.class, true);
                TableUtils.createTableIfNotExists(connectionSource, Favourite.class);
            }
        }
        catch (Exception e) {
            MallcommApplication.reportException(e);
        }
    }

    public static DataBaseHelper getDefaultInstance() {
        return instanceFor(RegionHelper.getInstance().getRegion());
    }

    /**
     * Synchronized on the map rather than on the ReentrantLock, because getInstance already holds
     * that lock and other callers of getDefaultInstance may not.
     */
    private static DataBaseHelper instanceFor(RegionHelper.Region region) {
        synchronized (instances) {
            DataBaseHelper helper = instances.get(region);
            if (helper == null) {
                String dbName = DataBaseHelper.databaseName(region);
                Logger.log("DATABASE", "call constructor: " + dbName);
                helper = new DataBaseHelper(MallcommApplication.getInstance(), dbName);
                instances.put(region, helper);
            }
            return helper;
        }
    }

    private DataBaseHelper(Context context, String databaseName) {
        // Schema version 15. Opening the database below makes SQLiteOpenHelper run onCreate,
        // onUpgrade or onDowngrade against it as needed.
        super(context, databaseName,null, 15);
        // Runs table creation again on the open database. createAllTables only adds tables that
        // are missing, so an existing schema is left as it is.
        onCreate(this.getWritableDatabase());
        log( "in the constructor");
    }

    /**
     * A full reset: favourites and read items are dropped too, and the downloaded document cache
     * is cleared.
     */
    private void recreateTables(ConnectionSource source) {
        try {
            dropAllTables(source, true, true);
            createAllTables(source);
            DocumentDownloadTask.clearCache();
        }
        catch (SQLException e) {
            MallcommApplication.reportException(e);
        }
    }

    /**
     * DAO cache fields, each filled by its getter on first use and reused afterwards.
     */
    private Dao<DBStream, Integer> streamDao = null;
    private RuntimeExceptionDao<DBStream, Integer> streamRuntimeDao = null;
    private Dao<CategoryHistory, Integer> categoryHistoryDao = null;
    private RuntimeExceptionDao<CategoryHistory, Integer> categoryHistoryRuntimeDao = null;
    private Dao<Favourite, Integer> favouriteDao = null;
    private RuntimeExceptionDao<Favourite, Integer> favouriteRuntimeDao = null;
    private RuntimeExceptionDao<DBFavourite, Integer> dbFavouriteRuntimeDao = null;
    private RuntimeExceptionDao<DBRead, Integer> dbReadRuntimeDao = null;
    private Dao<StreamScl, Integer> streamSclDao = null;
    private RuntimeExceptionDao<StreamScl, Integer> streamSclRuntimeDao = null;
    private Dao<DBItemJSON, Integer> itemJsonDao = null;
    private RuntimeExceptionDao<DBItemJSON, Integer> itemJsonRuntimeDao = null;
    private Dao<Read, Integer> readDao = null;
    private RuntimeExceptionDao<Read, Integer> readRuntimeDao = null;
    private Dao<DBCategory, Integer> categoryDao = null;
    private RuntimeExceptionDao<DBCategory, Integer> categoryRuntimeDao = null;
    private Dao<DBCategoryAccountConnection, Integer> accountConnectionDao = null;
    private RuntimeExceptionDao<DBCategoryAccountConnection, Integer> accountConnectionRuntimeDao = null;
    private Dao<Document, Integer> documentDao = null;
    private RuntimeExceptionDao<Document, Integer> documentRuntimeDao = null;
    private Dao<ProfileInfo, Integer> profileInfoDao = null;
    private RuntimeExceptionDao<ProfileInfo, Integer> profileInfoRuntimeDao = null;
    private Dao<Notification, Integer> notificationDao = null;
    private RuntimeExceptionDao<Notification, Integer> notificationRuntimeDao = null;
    private RuntimeExceptionDao<Badge, Integer> badgeRuntimeDao;
    private Dao<AccountTimestamps, Integer> accountTimestampsDao = null;
    private RuntimeExceptionDao<AccountTimestamps, Integer> accountTimestampsRuntimeDao = null;
    private RuntimeExceptionDao<PolicyRecord, Integer> itemTypeRuntimeDao = null;

    /**
     * Each call skips a table that already exists, so running this twice adds nothing the second
     * time.
     */
    public void createAllTables(ConnectionSource source) throws SQLException {
        log("createAllTables");
        TableUtils.createTableIfNotExists(source, DBItemJSON.class);
        TableUtils.createTableIfNotExists(source, DBStream.class);
        TableUtils.createTableIfNotExists(source, CategoryHistory.class);
        TableUtils.createTableIfNotExists(source, Favourite.class);
        TableUtils.createTableIfNotExists(source, DBFavourite.class);
        TableUtils.createTableIfNotExists(source, DBRead.class);
        TableUtils.createTableIfNotExists(source, StreamScl.class);
        TableUtils.createTableIfNotExists(source, Read.class);
        TableUtils.createTableIfNotExists(source, DBCategory.class);
        TableUtils.createTableIfNotExists(source, DBCategoryAccountConnection.class);
        TableUtils.createTableIfNotExists(source, PolicyRecord.class);
        TableUtils.createTableIfNotExists(source, Document.class);
        TableUtils.createTableIfNotExists(source, ProfileInfo.class);
        TableUtils.createTableIfNotExists(source, Notification.class);
        TableUtils.createTableIfNotExists(source, AccountTimestamps.class);
        TableUtils.createTableIfNotExists(source, Badge.class);
    }
    /**
     * withPurchases controls both favourite tables, dropReadItem controls read_items, and the
     * remaining tables are always dropped. Passing true for ignoreErrors means a missing table
     * does not throw.
     */
    public void dropAllTables(ConnectionSource source, boolean withPurchases, boolean dropReadItem) throws SQLException {
        log("dropAllTables");
        TableUtils.dropTable(source, DBItemJSON.class, true);
        TableUtils.dropTable(source, DBStream.class, true);
        if (withPurchases) {
            TableUtils.dropTable(source, DBFavourite.class, true);
            TableUtils.dropTable(source, Favourite.class, true);
        }
        if (dropReadItem) {
            TableUtils.dropTable(source, DBRead.class, true);
        }
        TableUtils.dropTable(source, CategoryHistory.class, true);
        TableUtils.dropTable(source, StreamScl.class, true);
        TableUtils.dropTable(source, Read.class, true);
        TableUtils.dropTable(source, DBCategory.class, true);
        TableUtils.dropTable(source, DBCategoryAccountConnection.class, true);
        TableUtils.dropTable(source, PolicyRecord.class, true);
        TableUtils.dropTable(source, Document.class, true);
        TableUtils.dropTable(source, ProfileInfo.class, true);
        TableUtils.dropTable(source, Notification.class, true);
        TableUtils.dropTable(source, AccountTimestamps.class, true);
        TableUtils.dropTable(source, Badge.class, true);
    }

    @Override
    public void close() {
        // release clears the map entry and the shared instance under its own balanced lock and
        // unlock. The unlock that follows then releases the hold the caller took through
        // getInstance.
        DataBaseHelper.release(this);
        DataBaseHelper.unlock();
        super.close();
        // Cleared so that, if this object is used after closing, the getters build new DAOs
        // instead of returning ones tied to the closed connection.
        streamDao = null;
        streamRuntimeDao = null;
        categoryHistoryDao = null;
        categoryHistoryRuntimeDao = null;
        favouriteDao = null;
        favouriteRuntimeDao = null;
        streamSclDao = null;
        streamSclRuntimeDao = null;
        readDao = null;
        readRuntimeDao = null;
        categoryDao = null;
        categoryRuntimeDao = null;
        accountConnectionDao = null;
        accountConnectionRuntimeDao = null;
        documentDao = null;
        documentRuntimeDao = null;
        profileInfoDao = null;
        profileInfoRuntimeDao = null;
        notificationDao = null;
        notificationRuntimeDao = null;
        badgeRuntimeDao = null;
        accountTimestampsDao = null;
        accountTimestampsRuntimeDao = null;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource source) {
        try {
            createAllTables(source);
        }
        catch (SQLException e) {
            // Errors are reported, not rethrown, so opening the database continues even if a table
            // could not be created.
            MallcommApplication.reportException(e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        log("onDowngrade");
        ConnectionSource source = this.getConnectionSource();
        // During a downgrade the connection source may have no connection on this db yet. A
        // connection wrapping db is therefore saved as the special connection for the TableUtils
        // calls. clearSpecial ensures that only a connection saved here gets cleared.
        DatabaseConnection saved = source.getSpecialConnection();
        boolean clearSpecial = false;
        if (saved == null) {
            saved = new AndroidDatabaseConnection(db, true);
            try {
                source.saveSpecialConnection(saved);
                clearSpecial = true;
            }
            catch (SQLException e) {
                throw new IllegalStateException("Could not save special connection", e);
            }
        }
        try {
            // A downgrade discards all tables, including favourites and read items, and recreates
            // them empty.
            dropAllTables(source, true, true);
            createAllTables(source);
        }
        catch (SQLException e) {
            MallcommApplication.reportException(e);
        }
        finally {
            if (clearSpecial) {
                source.clearSpecialConnection(saved);
            }
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        log("onUpgrade");
        try {
            // Upgrades from versions below 6 lose all data. Upgrades from versions 6 to 14 keep
            // favourites, the legacy Favourite table and read items. For example, from version 12
            // the other tables are rebuilt, the categoryId column is added and legacy favourites
            // are migrated; from version 14 the column step is skipped.
            if (oldVersion < 6) {
                recreateTables(connectionSource);
            }
            else if (oldVersion < 15) {
                dropAllTables(connectionSource, false, false);
                createAllTables(connectionSource);
                DocumentDownloadTask.clearCache();
                if (oldVersion < 13) {
                    try {
                        // If this ALTER fails, the DBFavourite table is dropped and recreated
                        // empty, so its existing rows are lost.
                        database.execSQL("ALTER TABLE favourite_items ADD categoryId INT NOT NULL DEFAULT(0)");
                    }
                    catch (Exception e) {
                        TableUtils.dropTable(connectionSource, DBFavourite.class, true);
                        TableUtils.createTableIfNotExists(connectionSource, DBFavourite.class);
                    }
                }
                // Runs after dropAllTables(..., false, false) has kept the Favourite table, so its
                // rows are still there to copy.
                upgradeFavourites(database, connectionSource, oldVersion, newVersion);
            }
        }
        catch (Exception e) {
            // Any other failure during the upgrade ends in a full reset through recreateTables,
            // which leaves empty tables of the current shape.
            MallcommApplication.reportException(e);
            recreateTables(connectionSource);
        }
    }

    /**
     * Each getter creates its RuntimeExceptionDao on the first call and caches it in a field.
     * These DAOs throw unchecked exceptions in place of SQLException.
     */
    public RuntimeExceptionDao<ProfileInfo, Integer> getProfileInfoDao() {
        if (profileInfoRuntimeDao == null) {
            profileInfoRuntimeDao = getRuntimeExceptionDao(ProfileInfo.class);
        }
        return profileInfoRuntimeDao;
    }
    public RuntimeExceptionDao<StreamScl, Integer> getStreamSclDao() {
        if (streamSclRuntimeDao == null) {
            streamSclRuntimeDao = getRuntimeExceptionDao(StreamScl.class);
        }
        return streamSclRuntimeDao;
    }
    public RuntimeExceptionDao<Favourite, Integer> getFavouriteDao() {
        if (favouriteRuntimeDao == null) {
            favouriteRuntimeDao = getRuntimeExceptionDao(Favourite.class);
        }
        return favouriteRuntimeDao;
    }
    public RuntimeExceptionDao<Document, Integer> getDocumentDao() {
        if (documentRuntimeDao == null) {
            documentRuntimeDao = getRuntimeExceptionDao(Document.class);
        }
        return documentRuntimeDao;
    }
    public RuntimeExceptionDao<DBRead, Integer> getDbReadDao() {
        if (dbReadRuntimeDao == null) {
            dbReadRuntimeDao = getRuntimeExceptionDao(DBRead.class);
        }
        return dbReadRuntimeDao;
    }
    public RuntimeExceptionDao<Notification, Integer> getNotificationDao() {
        if (notificationRuntimeDao == null) {
            notificationRuntimeDao = getRuntimeExceptionDao(Notification.class);
        }
        return notificationRuntimeDao;
    }
    public RuntimeExceptionDao<DBItemJSON, Integer> getItemJsonDao() {
        if (itemJsonRuntimeDao == null) {
            itemJsonRuntimeDao = getRuntimeExceptionDao(DBItemJSON.class);
        }
        return itemJsonRuntimeDao;
    }
    public RuntimeExceptionDao<DBCategory, Integer> getCategoryDao() {
        if (categoryRuntimeDao == null) {
            categoryRuntimeDao = getRuntimeExceptionDao(DBCategory.class);
        }
        return categoryRuntimeDao;
    }
    public RuntimeExceptionDao<DBCategoryAccountConnection, Integer> getAccountConnectionDao() {
        if (accountConnectionRuntimeDao == null) {
            accountConnectionRuntimeDao = getRuntimeExceptionDao(DBCategoryAccountConnection.class);
        }
        return accountConnectionRuntimeDao;
    }
    /**
     * Returns the DAO for PolicyRecord under this name.
     */
    public RuntimeExceptionDao<PolicyRecord, Integer> getItemTypeDao() {
        if (itemTypeRuntimeDao == null) {
            itemTypeRuntimeDao = getRuntimeExceptionDao(PolicyRecord.class);
        }
        return itemTypeRuntimeDao;
    }
    public RuntimeExceptionDao<DBFavourite, Integer> getDbFavouriteDao() {
        if (dbFavouriteRuntimeDao == null) {
            dbFavouriteRuntimeDao = getRuntimeExceptionDao(DBFavourite.class);
        }
        return dbFavouriteRuntimeDao;
    }
    public RuntimeExceptionDao<Badge, Integer> getBadgeDao() {
        if (badgeRuntimeDao == null) {
            badgeRuntimeDao = getRuntimeExceptionDao(Badge.class);
        }
        return badgeRuntimeDao;
    }
}
