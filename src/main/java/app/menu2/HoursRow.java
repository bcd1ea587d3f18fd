/*
 * Represents one line of a day label and its hours, rendered as HTML either as a table row or as a
 * plain line ending in a break. The coloured variants add inline span styles. isToday parses the
 * day label as a weekday name, first with UK English and then with a Polish locale, and compares
 * it with the device's current weekday.
 */
package app.menu2;

import android.graphics.Color;

import com.fenvaza.mallcomm.Helpers.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HoursRow {
    private final String dayLabel;
    private final String hours;

    /**
     * Both values are trimmed on entry, so null arguments throw and hasContent sees the trimmed
     * text.
     */
    public HoursRow(String dayLabel, String hours) {
        this.dayLabel = dayLabel.trim();
        this.hours = hours.trim();
    }

    private static int todayDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Pattern E reads a weekday name. parse works from the start of the text and may ignore the
     * rest, so "Mon-Fri" resolves to Monday alone. Any parse failure or null date yields -1, which
     * never matches a Calendar weekday (1 to 7).
     */
    private static int parseDayOfWeek(String dayLabel, Locale locale) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("E", locale);
            Date date = format.parse(dayLabel);
            Calendar calendar = Calendar.getInstance();
            if (date != null) {
                calendar.setTime(date);
                return calendar.get(Calendar.DAY_OF_WEEK);
            }
        } catch (Exception ignore) {
        }
        return -1;
    }

    /**
     * RTL layouts use td cells and other layouts use th cells, both left-aligning the day label.
     * The non-row form joins label and hours with a space.
     */
    public String toHtml(boolean rows) {
        if (rows) {
            if (DeviceUtils.isRtl()) {
                return "<tr>" +
                        "<td style=\"text-align: left\">" + getDayLabel() + "</td>" +
                        "<td>" + getHours() + "</td>" +
                        "</tr>";
            } else {
                return "<tr>" +
                        "<th style=\"text-align: left\">" + getDayLabel() + "</th>" +
                        "<th>" + getHours() + "</th>" +
                        "</tr>";
            }
        } else {
            return getDayLabel() + " " + getHours() + "<br>";
        }
    }

    public String toHtmlWithColour(boolean rows, int textColour) {
        String webColour;
        // Colours with any transparency become CSS rgba with alpha scaled to 0 to 1, so 0x80FF0000
        // gives rgba(255, 0, 0, 0.5019608). Opaque colours drop the alpha byte and become hex, so
        // 0xFF336699 gives #336699.
        if (Color.alpha(textColour) < 255) {
            webColour = "rgba(" + Color.red(textColour) + ", " + Color.green(textColour) + ", " + Color.blue(textColour) + ", " + (float) Color.alpha(textColour) / 255 + ")";
        } else {
            webColour = String.format("#%06X", (0xFFFFFF & textColour));
        }

        if (rows) {
            if (DeviceUtils.isRtl()) {
                return "<tr>" +
                        "<td style=\"text-align: left\">" + wrapInSpan(getDayLabel(), webColour) + "</td>" +
                        "<td>" + wrapInSpan(getHours(), webColour) + "</td>" +
                        "</tr>";
            } else {
                return "<tr>" +
                        "<th style=\"text-align: left\">" + wrapInSpan(getDayLabel(), webColour) + "</th>" +
                        "<th>" + wrapInSpan(getHours(), webColour) + "</th>" +
                        "</tr>";
            }
        } else {
            return wrapInSpan(getDayLabel() + " " + getHours(), webColour);
        }

    }

    // Day labels are tried as English names first, then Polish.
    public boolean isToday() {
        boolean result = false;
        try {
            int dayOfWeek = parseDayOfWeek(getDayLabel(), Locale.UK);
            if (dayOfWeek == -1) {
                dayOfWeek = parseDayOfWeek(getDayLabel(), Locale.forLanguageTag("PL"));
            }
            result = (dayOfWeek == todayDayOfWeek());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Every span ends with a break tag, so in the row forms each cell also carries a line break.
     */
    private String wrapInSpan(String text, String webColour) {
        return "<span style=\"color:" + webColour + "\">" + text + "</span><br>";
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public String getHours() {
        return hours;
    }

    public boolean hasContent() {
        return dayLabel.length() > 0 && hours.length() > 0;
    }
}
