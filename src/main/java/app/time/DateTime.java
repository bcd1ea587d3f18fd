/*
 * Wraps epoch milliseconds with an empty flag standing for a missing date. Parsing yields empty
 * instead of throwing. Formatting an empty value gives "". Arithmetic and clock-time changes carry
 * the flag through, while comparisons look only at the milliseconds. Day-of-week and clock-time
 * operations go through a Calendar in the device's default zone. The text forms take an explicit
 * zone, and the two fixed forms use UTC.
 */
package app.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.common.Duration;
import common.DayOfWeek;
import time.TimeOfDay;

/**
 * A moment in time, or empty (a missing date). Calendar fields use the device's time zone.
 */
public class DateTime {

    /**
     * This is the server's form and carries no zone, so it is always written in UTC here.
     */
    private static final String API_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * The X letter writes the offset, which is "Z" in UTC.
     */
    private static final String ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ssX";

    /**
     * millis holds 0 when empty is true.
     */
    private final long millis;
    private final boolean empty;

    private DateTime(long millis, boolean empty) {
        this.millis = millis;
        this.empty = empty;
    }

    public static DateTime now() {
        return of(System.currentTimeMillis());
    }

    public static DateTime of(long millis) {
        return new DateTime(millis, false);
    }

    public static DateTime empty() {
        return new DateTime(0, true);
    }

    /**
     * Empty when the text is null or does not match the pattern.
     */
    public static DateTime parse(TimeZone timeZone, String pattern, String text) {
        if (text == null) return empty();
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setTimeZone(timeZone);
        // Strict parsing makes an impossible date such as "2024-02-30 10:00:00" fail and come back
        // empty rather than rolling into March.
        format.setLenient(false);
        try {
            return of(format.parse(text.trim()).getTime());
        } catch (ParseException | IllegalArgumentException e) {
            return empty();
        }
    }

    public boolean isEmpty() {
        return empty;
    }

    /**
     * Milliseconds since 1970 (0 when empty).
     */
    public long getTime() {
        return millis;
    }

    public boolean isAfter(DateTime other) {
        // An empty value compares as the moment 0, so it is before any later date.
        return millis > other.millis;
    }

    public boolean isBefore(DateTime other) {
        return millis < other.millis;
    }

    public DateTime plus(Duration duration) {
        // The empty flag is kept, so an empty date stays empty even though its millis change.
        return new DateTime(millis + duration.toUnit(java.util.concurrent.TimeUnit.MILLISECONDS), empty);
    }

    /**
     * The same day at the given clock time.
     */
    public DateTime withTime(TimeOfDay time) {
        Calendar c = calendar();
        c.set(Calendar.HOUR_OF_DAY, time.getHour());
        c.set(Calendar.MINUTE, time.getMinute());
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return new DateTime(c.getTimeInMillis(), empty);
    }

    /**
     * The first moment after this one at the given clock time.
     */
    public DateTime nextAt(TimeOfDay time) {
        DateTime next = withTime(time);
        // At 10:00 asking for 09:30 gives 09:30 today, which is not after now, so a day is added
        // to reach 09:30 tomorrow. Asking for 10:00 at exactly 10:00 also moves to tomorrow.
        // Adding a calendar day rather than 24 hours keeps the clock time across a daylight-saving
        // change.
        if (!next.isAfter(this)) {
            Calendar c = next.calendar();
            c.add(Calendar.DAY_OF_MONTH, 1);
            next = new DateTime(c.getTimeInMillis(), empty);
        }
        return next;
    }

    public DayOfWeek getDayOfWeek() {
        return DayOfWeek.fromCalendar(calendar().get(Calendar.DAY_OF_WEEK));
    }

    public String format(TimeZone timeZone, String pattern) {
        // The default locale decides month and day names and digits in the output.
        return format(timeZone, pattern, Locale.getDefault());
    }

    private String format(TimeZone timeZone, String pattern, Locale locale) {
        if (empty) return "";
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(timeZone);
        return format.format(new Date(millis));
    }

    /**
     * ISO 8601 in UTC, e.g. "2024-05-01T09:30:00Z"; "" when empty.
     */
    public String format() {
        // The ROOT locale keeps digits and names the same on every device.
        return format(TimeZone.getTimeZone("UTC"), ISO_PATTERN, Locale.ROOT);
    }

    /**
     * The server's form, UTC "yyyy-MM-dd HH:mm:ss"; "" when empty.
     */
    public String toApiString() {
        return format(TimeZone.getTimeZone("UTC"), API_PATTERN, Locale.ROOT);
    }

    private Calendar calendar() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    @Override
    public String toString() {
        return format();
    }
}
