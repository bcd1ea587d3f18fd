package app.awards2;

import com.fenvaza.mallcomm.Helpers.ApiHelper;

import java.util.TimeZone;

import app.time.DateTime;

/**
 * Formats award dates in the device's time zone with the centre's date format, optionally
 * followed by the time of day.
 */
public class AwardDateFormatter
{
    public static String format(DateTime date, boolean withTime)
    {
        if (date == null) {
            return "";
        }
        String pattern = withTime ? ApiHelper.getDateFormat() + " HH:mm" : ApiHelper.getDateFormat();
        return date.format(TimeZone.getDefault(), pattern);
    }
}
