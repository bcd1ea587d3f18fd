/*
 * Builds one film record from a JSON object: the id through the supplied int reader, then title,
 * length in minutes, rating, booking link and a showing date. Each listed time becomes a Showing
 * paired with the booking link at the same position. The background colour falls back to red.
 * Instances come only from create, and callers can use isValid to check that the id and title are
 * usable.
 */
package app.cinema;

import android.graphics.Color;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import text.SortKeys;

import app.common.Duration;
import common.Identifiable;
import app.common.JsonIntReader;

public class Film implements Identifiable {

    private final int id;
    private final String title;
    private final Duration length;
    private final Certificate certificate;
    private final String bookingUrl;
    private final ShowingDate showingDate;
    private final List<Showing> showings;
    private final int backgroundColour;

    private Film(final JSONObject object, final JsonIntReader JSON_ID_READER) {
        this.id = JSON_ID_READER.readInt(object, FilmField.id.name());
        this.title = JsonHelper.getString(object, FilmField.title.name());
        this.length = Duration.of(
            JsonHelper.getLong(object, FilmField.length.name()),
            TimeUnit.MINUTES
        );

        this.certificate = Certificate.parseCertificate(
            JsonHelper.getString(object, FilmField.certificate.name())
        );
        this.bookingUrl = JsonHelper.getString(object, FilmField.booking_url.name());
        this.showingDate = new ShowingDate(
            JsonHelper.getString(object, FilmField.showing_date.name())
        );

        // Each entry in this list becomes one Showing; the order of the entries sets the showing
        // ids.
        List<String> times = SortKeys.toList(
            JsonHelper.getString(object, FilmField.showing_time.name())
        );

        // With no times, showings is the immutable empty list, so callers must not add to what
        // getShowings returns.
        if (times.size() > 0) {
            this.showings = new ArrayList<>();
            List<String> urls = SortKeys.toList(
                JsonHelper.getString(object, FilmField.showing_booking_url.name())
            );
            // Booking URLs are matched to showing times by position
            for (int  i = 0; i < times.size(); i++) {
                // If there are fewer URLs than times, the extra showings get an empty booking URL,
                // and surplus URLs are ignored. For example, three times and two URLs give the
                // third showing "".
                String url = (i < urls.size()) ? urls.get(i) : "";
                // Showing ids are list positions 0, 1, 2 and so on, so they are unique only within
                // one film. Every showing shares this film's ShowingDate.
                this.showings.add(new Showing(i, this.showingDate, times.get(i), url));
            }
        } else {
            this.showings = Collections.emptyList();
        }

        int defaultColour = Color.RED;
        this.backgroundColour = JsonHelper.getColour(object, FilmField.backgroundColour.name(), defaultColour);
    }
    public static Film create(final JSONObject object, final JsonIntReader JSON_ID_READER) {
        return new Film(object, JSON_ID_READER);
    }

    public int getBackgroundColour() {
        return backgroundColour;
    }

    public String getBookingUrl() {
        return bookingUrl;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    public Duration getLength() {
        return length;
    }

    public List<Showing> getShowings() {
        return showings;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Valid only with a positive id and a non-empty title: id 0 or title "" fails.
     */
    public boolean isValid() {
        return (id > 0) && (title.length() > 0);
    }
}
