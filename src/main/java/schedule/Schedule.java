/*
 * Holds a schedule's frequency, weekdays and time of day, parsed once from JSON in the constructor
 * and then only read through getters, a day check and toString.
 */
package schedule;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import common.DayOfWeek;
import time.TimeOfDay;

/**
 * Frequency, days and time read from a schedule JSON object.
 */
public class Schedule {
    private Frequency frequency;
    private TimeOfDay time;
    private List<Weekday> days;

    public Schedule(JSONObject json) {
        this.frequency = Frequency.fromString(JsonHelper.getString(json, "frequency"));
        // A missing days entry yields an empty list, so isOnDay then returns false for every day.
        this.days = Weekday.fromStringList(JsonHelper.getStringList(json, "days", Collections.emptyList()));

        this.time = TimeOfDay.parse(JsonHelper.getString(json, "time"));
    }

    public Frequency getFrequency() {
        return frequency;
    }

    public TimeOfDay getTime() {
        return time;
    }

    /**
     * Converts the incoming day to a Weekday and checks list membership, e.g. days [mon, fri] with
     * Friday gives true.
     */
    public boolean isOnDay(DayOfWeek dayOfWeek) {
        return days.contains(Weekday.fromDayOfWeek(dayOfWeek));
    }


    @Override
    public String toString() {
        // Example output: "weekly on [mon, fri] at " followed by the time's own string form; the
        // days part is omitted when the list is empty.
        return frequency.name() + (this.days.isEmpty() ? "" : (" on " + this.days.toString())) + " at " + this.time.toString();
    }
}
