/*
 * Holds an event read from JSON and passes it to the device's calendar. The constructor parses
 * start and end in UTC with API_PATTERN. addToCalendar builds an ACTION_INSERT intent and adds
 * begin and end times only when they are not empty. It reports a missing calendar app and returns
 * false instead of throwing.
 */
package calendar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.CalendarContract;

import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.TimeZone;

import org.json.JSONObject;

import app.time.DateTime;

/**
 * An event to put in the device's calendar: title, description, location, and start and end in
 * the server's form (UTC "yyyy-MM-dd HH:mm:ss").
 */
public class CalendarEvent {
    private static final String API_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private final String title;
    private final String description;
    private final String location;
    private final DateTime start;
    private final DateTime end;

    public CalendarEvent(JSONObject json) {
        title = JsonHelper.getString(json, "title");
        description = JsonHelper.getString(json, "description");
        location = JsonHelper.getString(json, "location");
        // Parsing in UTC fixes the instant no matter which time zone the device is set to.
        start = DateTime.parse(TimeZone.getTimeZone("UTC"), API_PATTERN, JsonHelper.getString(json, "start"));
        end = DateTime.parse(TimeZone.getTimeZone("UTC"), API_PATTERN, JsonHelper.getString(json, "end"));
    }

    /**
     * Opens the calendar's new-event screen filled with the event. Returns false when no calendar
     * app can take it.
     */
    public boolean addToCalendar(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        // An empty time is left out of the intent rather than sent as a value.
        if (!start.isEmpty()) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime());
        }
        if (!end.isEmpty()) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime());
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            MallcommApplication.reportException(e);
            return false;
        }
    }
}
