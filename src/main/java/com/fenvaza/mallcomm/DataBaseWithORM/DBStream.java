/*
 * Maps the streams table through ORMLite column fields and provides static helpers that reorder
 * FeedItem lists in place. sortItems reads a sort key string, picks a field and a direction, and
 * hands the list to a private sort method. That method's comparator either parses server dates or
 * compares text through SortKeys.COMPARATOR. sortByPinned is a separate pass that orders on pinned
 * alone, and none of the helpers read the column fields.
 */
package com.fenvaza.mallcomm.DataBaseWithORM;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.fenvaza.mallcomm.Helpers.ApiHelper;

import app.model.FeedItem;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import text.SortKeys;

@DatabaseTable(tableName = "streams")
public class DBStream {
    /**
     * The primary key is assigned from the data rather than generated, unlike DBRead's id.
     */
    @DatabaseField(id = true)
    int id;

    /**
     * This and the other Integer columns declared with defaultValue "0" get 0 from the database
     * when no value is written.
     */
    @DatabaseField(defaultValue = "0")
    Integer templateid;

    @DatabaseField
    String type;

    @DatabaseField
    long createdtime;
    @DatabaseField
    long modifiedtime;
    @DatabaseField
    long publishtime;
    @DatabaseField
    long starttime;
    @DatabaseField
    long endtime;

    @DatabaseField
    String createddate;
    @DatabaseField
    String modifieddate;
    @DatabaseField
    String publishdate;
    @DatabaseField
    String startdate;
    @DatabaseField
    String enddate;

    @DatabaseField(defaultValue = "0")
    Integer important;

    @DatabaseField(defaultValue = "0")
    Integer pinned;

    @DatabaseField(defaultValue = "0")
    Integer exclusive;

    @DatabaseField(defaultValue = "0")
    Integer show_item_age;

    @DatabaseField(defaultValue = "0")
    Integer number_of_views;

    @DatabaseField
    String thumbnail;

    @DatabaseField
    String rowColour;

    @DatabaseField
    String image;

    @DatabaseField
    String title;

    @DatabaseField
    String subtitle;

    @DatabaseField
    String content;

    @DatabaseField
    String last_viewed_at;

    @DatabaseField
    String button_yes;

    @DatabaseField
    String button_yes_response;

    @DatabaseField
    String button_no;

    @DatabaseField
    String button_no_response;

    @DatabaseField
    String tags;

    @DatabaseField
    String file;

    @DatabaseField(defaultValue = "0")
    Integer ticketid;

    @DatabaseField(defaultValue = "0")
    Integer deleted;

    /**
     * Orders items by their modifiedDate, parsed as a server date; the compareStartTime
     * comparators read that field.
     */
    private static void  sortByModifiedDate(List<FeedItem> items, boolean ascending) {
        if (ascending) {
            Collections.sort(items, (lhs, rhs) -> compareStartTimeAsc(lhs, rhs));
        }
        else {
            Collections.sort(items, (lhs, rhs) -> compareStartTimeDesc(lhs, rhs));
        }
    }

    private static void  sortByPublishDate(List<FeedItem> allItems, boolean ascending) {
        if (ascending) {
            Collections.sort(allItems, (lhs, rhs) -> comparePublishTimeAsc(lhs, rhs));
        }
        else {
            Collections.sort(allItems, (lhs, rhs) -> comparePublishTimeDesc(lhs, rhs));
        }
    }

    private static void sortBySubtitle(List<FeedItem> allItems, boolean ascending) {
        if (ascending) {
            Collections.sort(allItems, (lhs, rhs) -> compareSubtitleAsc(lhs, rhs));
        }
        else {
            Collections.sort(allItems, (lhs, rhs) -> compareSubtitleDesc(lhs, rhs));
        }
    }

    private static void sortByTitle(List<FeedItem> allItems, boolean ascending) {
        if (ascending) {
            Collections.sort(allItems, (lhs, rhs) -> compareTitleAsc(lhs, rhs));
        }
        else {
            Collections.sort(allItems, (lhs, rhs) -> compareTitleDesc(lhs, rhs));
        }
    }

    /**
     * Matching is by substring, so the order of tests matters. "subtitle" contains "title", so the
     * subtitle test must come before the title test, or "subtitle ASC" would sort by title. The
     * sort is ascending only when the key contains uppercase "ASC", so "title asc" sorts
     * descending. A null, empty or unrecognised key falls back to newest publishdate first.
     */
    public static void sortItems(List<FeedItem> allItems, String sortKey) {
        if (sortKey != null && !sortKey.equals("")) {

            if (sortKey.contains("publishdate")) {
                sortByPublishDate(allItems, sortKey.contains("ASC"));
            }
            else if (sortKey.contains("subtitle")) {
                sortBySubtitle(allItems, sortKey.contains("ASC"));
            }
            else if (sortKey.contains("title")) {
                sortByTitle(allItems,  sortKey.contains("ASC"));
            }
            else if (sortKey.contains("modifieddate")) {
                sortByModifiedDate(allItems, sortKey.contains("ASC"));
            }
            else if (sortKey.contains("random")) {
                // Collections.shuffle draws on its own default random source, so the resulting
                // order differs from call to call.
                Collections.shuffle(allItems);
            }
            else {
                sortByPublishDate(allItems, false);
            }
        }
        else {
            sortByPublishDate(allItems, false);
        }
    }

    private static int compareStartTimeAsc(FeedItem lhs, FeedItem rhs) {
        Date date1 = ApiHelper.parseServerDate(lhs.modifiedDate);
        Date date2 = ApiHelper.parseServerDate(rhs.modifiedDate);

        // Both dates go through ApiHelper.toMillis and are compared with Long.compare, which
        // avoids the overflow that subtracting two long millisecond values could cause.
        return Long.compare(ApiHelper.toMillis(date1), ApiHelper.toMillis(date2));
    }

    private static int compareStartTimeDesc(FeedItem lhs, FeedItem rhs) {
        Date date1 = ApiHelper.parseServerDate(lhs.modifiedDate);
        Date date2 = ApiHelper.parseServerDate(rhs.modifiedDate);

        // The arguments are swapped relative to the ascending version, which puts the newest
        // modifiedDate first.
        return Long.compare(ApiHelper.toMillis(date2), ApiHelper.toMillis(date1));
    }

    private static int compareImportanceDesc(FeedItem lhs, FeedItem rhs) {
        // Comparing rhs before lhs puts higher pinned values first; for example, pinned values 2,
        // 0, 1 become 2, 1, 0.
        return Integer.compare(rhs.pinned, lhs.pinned);
    }

    private static int comparePublishTimeAsc(FeedItem lhs, FeedItem rhs) {
        Date date1 = ApiHelper.parseServerDate(lhs.publishDate);
        Date date2 = ApiHelper.parseServerDate(rhs.publishDate);

        return Long.compare(ApiHelper.toMillis(date1), ApiHelper.toMillis(date2));
    }

    private static int comparePublishTimeDesc(FeedItem lhs, FeedItem rhs) {
        Date date1 = ApiHelper.parseServerDate(lhs.publishDate);
        Date date2 = ApiHelper.parseServerDate(rhs.publishDate);

        return Long.compare(ApiHelper.toMillis(date2), ApiHelper.toMillis(date1));
    }

    private static int compareSubtitleAsc(FeedItem lhs, FeedItem rhs) {
        // Text order is whatever SortKeys.COMPARATOR defines; the Desc variants only swap the
        // arguments.
        return SortKeys.COMPARATOR.compare(lhs.subtitle, rhs.subtitle);
    }

    private static int compareSubtitleDesc(FeedItem lhs, FeedItem rhs) {
        return SortKeys.COMPARATOR.compare(rhs.subtitle, lhs.subtitle);
    }

    private static int compareTitleAsc(FeedItem lhs, FeedItem rhs) {
        return SortKeys.COMPARATOR.compare(lhs.title, rhs.title);
    }

    private static int compareTitleDesc(FeedItem lhs, FeedItem rhs) {
        return SortKeys.COMPARATOR.compare(rhs.title, lhs.title);
    }

    /**
     * Collections.sort is stable, so running this after sortItems keeps the sortItems order within
     * each pinned value. Pinned items therefore land on top of an otherwise sorted list.
     */
    public static void sortByPinned(List<FeedItem> allItems) {
        Collections.sort(allItems, (lhs, rhs) -> compareImportanceDesc(lhs, rhs));
    }

}
