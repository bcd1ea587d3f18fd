package app.common;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.time.DateTime;
import time.TimeOfDay;

/**
 * A length of time in milliseconds.
 */
public class Duration {

    private final long millis;

    private Duration(long millis) {
        this.millis = millis;
    }

    public static Duration of(long amount, TimeUnit unit) {
        return new Duration(unit.toMillis(amount));
    }

    public static Duration between(DateTime from, DateTime to) {
        return new Duration(to.getTime() - from.getTime());
    }

    /**
     * The time since midnight that a clock time such as "19:30" or "7:30pm" names.
     */
    public static Duration parse(String time) {
        TimeOfDay t = TimeOfDay.parse(time);
        return of(t.getHour() * 60L + t.getMinute(), TimeUnit.MINUTES);
    }

    public Duration plus(Duration other) {
        return new Duration(millis + other.millis);
    }

    public long toUnit(TimeUnit unit) {
        return unit.convert(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Hours and minutes, e.g. "2h 05m"; under an hour only minutes, e.g. "45m".
     */
    public String getText() {
        long minutes = toUnit(TimeUnit.MINUTES);
        return minutes >= 60 ? String.format(Locale.ROOT, "%dh %02dm", minutes / 60, minutes % 60) : minutes + "m";
    }
}
