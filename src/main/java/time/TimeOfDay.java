/*
 * Parses clock text into an hour of 0 to 23 and a minute of 0 to 59, and prints it back as
 * zero-padded 24-hour text.
 */
package time;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A clock time, read from text such as "01:00am", "1:30 pm" or "19:30".
 */
public class TimeOfDay {

    /**
     * Spaces may surround the parts, and seconds may be given but are never used.
     */
    private static final Pattern PATTERN = Pattern.compile("\\s*(\\d{1,2})(?::(\\d{2}))?(?::(\\d{2}))?\\s*([aApP][mM])?\\s*");

    private final int hour;
    private final int minute;

    public TimeOfDay(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Midnight for text that is not a time.
     */
    public static TimeOfDay parse(String text) {
        Matcher m = PATTERN.matcher(text != null ? text : "");
        if (!m.matches()) {
            return new TimeOfDay(0, 0);
        }
        // An hour such as 25 wraps to 1.
        int hour = Integer.parseInt(m.group(1)) % 24;
        int minute = m.group(2) != null ? Integer.parseInt(m.group(2)) : 0;
        if (m.group(4) != null) {
            // 12am gives 12 % 12 + 0 = 0, 12pm gives 0 + 12 = 12, and 1:30 pm gives 13.
            hour = hour % 12 + (m.group(4).equalsIgnoreCase("pm") ? 12 : 0);
        }
        // A minute of 75 becomes 15.
        return new TimeOfDay(hour, minute % 60);
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    @Override
    public String toString() {
        // Locale.ROOT keeps the digits ASCII in any user locale.
        return String.format(Locale.ROOT, "%02d:%02d", hour, minute);
    }
}
