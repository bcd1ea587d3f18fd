/*
 * Binds a film row: the title, an optional length, the times heading, a nested list of showings
 * read from live data in slot 0, and a booking button.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mallcommapp.savills.brightonmarina.R;

import app.items.FilmTimesItem;

/**
 * A film with its showings (nested rows through the page adapter) and the booking button.
 */
public class ItemMovieBinding extends RowBinding<FilmTimesItem> {
    public ItemMovieBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, FilmTimesItem.class);
    }

    @Override
    protected void apply(FilmTimesItem item) {
        BindingAdapters.text(find(R.id.movie_title), item.getSourceName());
        BindingAdapters.textOrGone(find(R.id.movie_length), item.getLengthText());
        BindingAdapters.text(find(R.id.movie_times_title), item.getTimesTitle());
        showRows(find(R.id.movie_times), live(0, item.getItemsLiveData()));
        // The book button shows only when the session count is above zero, so a count of 0 hides
        // it. A tap on it calls openSelectedItem.
        BindingAdapters.visible(find(R.id.movie_book), item.getSessionCount() > 0);
        BindingAdapters.click(find(R.id.movie_book), v -> item.openSelectedItem());
    }

    /**
     * Returns true to tell the base class that this row relies on the adapter, which the nested
     * showings list does.
     */
    @Override
    protected boolean usesAdapter() {
        return true;
    }
}
