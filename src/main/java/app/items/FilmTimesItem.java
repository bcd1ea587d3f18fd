/*
 * List item for one film and its showings: each showing is wrapped as a ShowingItem and published
 * through a LiveData list, and at most one of them is tracked as selected. select makes selection
 * work like a toggle among the showings, and openSelectedItem opens the booking URL of the chosen
 * showing, or the film's own booking URL when none is chosen.
 */
package app.items;

import androidx.lifecycle.MutableLiveData;

import app.cinema.Film;
import app.cinema.Showing;

import com.fenvaza.mallcomm.Helpers.ApiHelper;

import common.Identifiable;
import listing.Searchable;

import app.model.Category;

import text.SortKeys;

import java.util.ArrayList;
import java.util.List;

public class FilmTimesItem
        implements Identifiable, Searchable {

    private final Film source;
    private ShowingItem selectedItem;

    private final MutableLiveData<List<ShowingItem>> itemsLiveData = new MutableLiveData<>();

    public FilmTimesItem(int position,
                         Category category,
                         Film source) {
        this.source = source;

        List<ShowingItem> items =
                new ArrayList<>();

        for (Showing showing : source.getShowings()) {
            items.add(new ShowingItem(this, showing));
        }

        // postValue delivers asynchronously, so getItemsLiveData().getValue() can still be null
        // right after construction; select tolerates this by skipping the unselect loop.
        itemsLiveData.postValue(items);
    }

    public void openSelectedItem() {
        if (selectedItem != null) {
            ApiHelper.openUrlInBrowser(selectedItem.getShowing().getBookingUrl());
        } else {
            ApiHelper.openUrlInBrowser(source.getBookingUrl());
        }
    }

    public void select(ShowingItem newSelection) {
        List<ShowingItem> items = getItemsLiveData().getValue();

        if (items != null) {
            for (ShowingItem old : items) {
                // just unselect all the other items, don't tell them about it
                if (old != newSelection) {
                    old.getSelectedLiveData().postValue(false);
                }
            }
        }

        // Choosing the current selection again clears it: tapping showing B twice leaves B
        // unselected and selectedItem null, while tapping A then B deselects A in the loop above
        // and selects B.
        if (this.selectedItem == newSelection) {
            this.selectedItem.getSelectedLiveData().postValue(false);
            this.selectedItem = null;
        } else {
            newSelection.getSelectedLiveData().postValue(true);
            this.selectedItem = newSelection;
        }
    }

    @Override
    public boolean hasTag(String filter) {
        return false;
    }

    @Override
    public boolean matches(String query) {
        // A null query matches every film.
        return query == null
                || SortKeys.matches(source.getTitle(), query);
    }

    public int getSessionCount() {
        return source.getShowings().size();
    }

    public int getNoIndex() {
        return -1;
    }

    public MutableLiveData<List<ShowingItem>> getItemsLiveData() {
        return itemsLiveData;
    }

    public String getLengthText() {
        return "Film Length: " + source.getLength().getText();
    }

    @Override
    public int getId() {
        return source.getId();
    }

    public Film getSource() {
        return source;
    }

    public String getTimesTitle() {
        return "Todays Times";
    }

    public String getSourceName() {
        return source.getTitle();
    }
}
