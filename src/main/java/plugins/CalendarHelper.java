package plugins;

import android.app.Activity;

import calendar.CalendarEvent;

import org.json.JSONObject;

/**
 * Adds an event that a plugin page sends as JSON text to the device's calendar.
 */
public class CalendarHelper {

    public static boolean addEvent(Activity activity, String eventJson) {
        try {
            return new CalendarEvent(new JSONObject(eventJson)).addToCalendar(activity);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
