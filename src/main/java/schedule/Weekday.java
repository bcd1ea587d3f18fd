package schedule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.DayOfWeek;

/**
 * Schedule day names in lowercase, with lenient conversion from text and from common.DayOfWeek.
 */
public enum Weekday {
    mon,
    tue,
    wed,
    thu,
    fri,
    sat,
    sun;

    /**
     * Empty input returns the shared immutable empty list; otherwise a new list keeps the input
     * order and any duplicates.
     */
    public static List<Weekday> fromStringList(List<String> list) {
        if (list.size() > 0) {
            List<Weekday> days = new ArrayList<>();
            for (String day : list) {
                days.add(fromString(day));
            }
            return days;
        }
        return Collections.emptyList();
    }

    /**
     * Input is trimmed and lowercased first, so " FRI " gives fri; any other text gives mon, and
     * null throws NullPointerException.
     */
    public static Weekday fromString(String day) {
        switch (day.trim().toLowerCase()) {
            case "mon":
            default:
                return mon;
            case "tue":
                return tue;
            case "wed":
                return wed;
            case "thu":
                return thu;
            case "fri":
                return fri;
            case "sat":
                return sat;
            case "sun":
                return sun;
        }
    }

    /**
     * The default label shares the Monday branch, so any unmatched constant maps to mon; a null
     * argument throws from the enum switch.
     */
    public static Weekday fromDayOfWeek(DayOfWeek d) {
        switch (d) {
            default:
            case Monday:
                return mon;
            case Tuesday:
                return tue;
            case Wednesday:
                return wed;
            case Thursday:
                return thu;
            case Friday:
                return fri;
            case Saturday:
                return sat;
            case Sunday:
                return sun;
        }
    }
}
