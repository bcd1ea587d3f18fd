package app.feeds;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import app.cinema.Film;
import app.cinema.FilmField;
import app.common.JsonIntReader;
import common.Identifiable;

/**
 * What a category's feed lists ("feed_content_type"): films with their showings, or something the
 * app cannot show.
 */
public enum FeedContentType {
    films,
    unsupported;

    public static FeedContentType fromValue(String value) {
        for (FeedContentType type : values()) {
            if (type.name().equals(value)) return type;
        }
        return unsupported;
    }

    /**
     * The fields the app reads from each item of this type.
     */
    public List<String> getMapType() {
        return this == films ? FilmField.names() : Collections.emptyList();
    }

    /**
     * The row for one mapped item, or null when it is not a valid one.
     */
    public Identifiable parseItem(JSONObject mapped, JsonIntReader idReader) {
        if (this == films) {
            Film film = Film.create(mapped, idReader);
            return film.isValid() ? film : null;
        }
        return null;
    }
}
