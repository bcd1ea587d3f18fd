package com.fenvaza.mallcomm.DataBaseWithORM;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A downloaded document of a category or feed item: where it came from and where its file is
 * kept. Documents not opened for 30 days are expired.
 */
@DatabaseTable(tableName = "documents")
public class Document {
    private static final long EXPIRY_MS = TimeUnit.DAYS.toMillis(30);

    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    int categoryId;
    @DatabaseField
    int streamId;
    @DatabaseField
    String filename;
    @DatabaseField
    String url;
    @DatabaseField
    String filePath;
    @DatabaseField
    long downloadedTime;
    @DatabaseField
    long accessedTime;

    Document() {}

    public Document(String filename, String url, int categoryId, int streamId) {
        this.filename = filename;
        this.url = url;
        this.categoryId = categoryId;
        this.streamId = streamId;
        this.accessedTime = System.currentTimeMillis();
    }

    /**
     * Documents last opened more than 30 days ago; an empty list when the query fails (reported).
     */
    public static List<Document> getExpired() {
        final DataBaseHelper helper = DataBaseHelper.getInstance();
        try {
            QueryBuilder<Document, Integer> queryBuilder = helper.getDocumentDao().queryBuilder();
            queryBuilder.where().lt("accessedTime", System.currentTimeMillis() - EXPIRY_MS);
            return queryBuilder.query();
        } catch (Exception e) {
            MallcommApplication.reportException(e);
            return Collections.emptyList();
        } finally {
            DataBaseHelper.unlock();
        }
    }

    /**
     * The document of the category and feed item, or null.
     */
    public static Document find(int categoryId, int streamId) {
        final DataBaseHelper helper = DataBaseHelper.getInstance();
        try {
            QueryBuilder<Document, Integer> queryBuilder = helper.getDocumentDao().queryBuilder();
            queryBuilder.where().eq("categoryId", categoryId).and().eq("streamId", streamId);
            return queryBuilder.queryForFirst();
        } catch (Exception e) {
            MallcommApplication.reportException(e);
            return null;
        } finally {
            DataBaseHelper.unlock();
        }
    }

    public void save() {
        final DataBaseHelper helper = DataBaseHelper.getInstance();
        try {
            helper.getDocumentDao().createOrUpdate(this);
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        } finally {
            DataBaseHelper.unlock();
        }
    }

    public void delete() {
        final DataBaseHelper helper = DataBaseHelper.getInstance();
        try {
            helper.getDocumentDao().delete(this);
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        } finally {
            DataBaseHelper.unlock();
        }
    }

    /**
     * The file path relative to the documents cache.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Each document has its own folder, named by its id (known once saved).
     */
    public String getFolderName() {
        return String.valueOf(id);
    }

    public String getFilename() {
        return filename;
    }

    /**
     * True when the name or source changed, or the file was never downloaded.
     */
    public boolean needsUpdate(String filename, String url) {
        return downloadedTime == 0 || !filename.equals(this.filename) || !url.equals(this.url);
    }

    public void setSource(String filename, String url) {
        this.filename = filename;
        this.url = url;
    }

    public void markDownloaded() {
        downloadedTime = System.currentTimeMillis();
    }

    public void markAccessed() {
        accessedTime = System.currentTimeMillis();
    }
}
