/*
 * Builds one announcement from a JSON object, reading its id, title, message, show and end dates,
 * a tab action and a schedule, and parseList turns a JSON array of such objects into a list. Every
 * field is set only in the constructor and read through getters.
 */
package app.announcements;

import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.menu2.TabAction;
import schedule.Schedule;

import org.json.JSONArray;
import org.json.JSONObject;

import app.time.DateTime;

public class PageMessage {
    private int id;
    private String title, message;
    private DateTime showDate, endDate;
    private TabAction action;
    private Schedule scheduleConfig;

    public PageMessage(JSONObject json) {
        this.id = JsonHelper.getInt(json, "id");
        this.title = JsonHelper.getString(json, "title");
        this.message = JsonHelper.getString(json, "message");
        this.showDate = JsonHelper.getDateTime(json, "showdate");
        this.endDate = JsonHelper.getDateTime(json, "enddate");
        // The tab action is read from the whole announcement object, not from a nested key.
        this.action = TabAction.fromJson(json);
        // Any exception thrown while reading the schedule, or any earlier field, leaves the
        // constructor and is caught per entry by parseList.
        this.scheduleConfig = new Schedule(JsonHelper.getObject(json, "schedule_config"));
    }

    /**
     * A null array gives Collections.emptyList(), which is immutable; otherwise the result is a
     * new ArrayList. Entries keep their array order, and an entry whose construction throws is
     * reported to the application and left out. For example, three entries with a malformed second
     * one give two messages, the first and the third.
     */
    public static List<PageMessage> parseList(JSONArray arr) {
        if (arr == null)
            return Collections.emptyList();
        List<PageMessage> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                list.add(new PageMessage(JsonHelper.getObjectAt(arr, i)));
            } catch (Exception e) {
                // entries that fail to parse are logged and skipped
                MallcommApplication.reportException(e);
            }
        }
        return list;
    }
    public TabAction getAction() {
        return action;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Schedule getScheduleConfig() {
        return scheduleConfig;
    }

    public DateTime getShowDate() {
        return showDate;
    }

    public String getTitle() {
        return title;
    }
}
