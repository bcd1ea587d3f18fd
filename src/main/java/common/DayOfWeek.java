package common;

/**
 * The days in java.util.Calendar's order, Sunday first.
 */
public enum DayOfWeek {
    Sunday,
    Monday,
    Tuesday,
    Wednesday,
    Thursday,
    Friday,
    Saturday;

    /**
     * From a Calendar.DAY_OF_WEEK value (Calendar.SUNDAY is 1).
     */
    public static DayOfWeek fromCalendar(int calendarDay) {
        return values()[calendarDay - 1];
    }
}
