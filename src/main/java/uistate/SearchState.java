/*
 * Backs an AppSearchView with LiveData for its query, submitted query, padding, icons, visibility
 * and active flag. It registers itself as the view's callback through searchListener. Text changes
 * update query, and submits update both query and submittedQuery, each only when the value
 * differs. Expansion is a plain field. Collapsing clears the active flag, and each setExpanded
 * call posts this object on the default EventBus. toggle switches the active flag only while
 * expanded.
 */
package uistate;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.util.ObjectsCompat;
import androidx.lifecycle.MutableLiveData;

import com.fenvaza.mallcomm.Helpers.DisplayUtils;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.views.AppSearchView;

import common.Identifiable;

/**
 * Search state for AppSearchView
 */
public class SearchState implements Identifiable, AppSearchView.SearchCallback {

    private boolean expanded = false;
    private final MutableLiveData<Rect> padding;
    private final MutableLiveData<Boolean> visible;
    private final MutableLiveData<Drawable> icon;
    private final MutableLiveData<String> query;
    private final MutableLiveData<String> submittedQuery;
    private final MutableLiveData<AppSearchView.SearchCallback> searchListener;
    private final int itemId;
    private final MutableLiveData<Boolean> active;
    private final MutableLiveData<Drawable> trailingIcon;

    /**
     * Uses setValue, so construct on the main thread. visible starts false and the other values
     * start null. Default padding is 12 dp on the sides and bottom and 10 dp on top, e.g. Rect(24,
     * 20, 24, 24) at density 2.
     */
    public SearchState(int itemId) {
        this.padding = new MutableLiveData<>();
        this.visible = new MutableLiveData<>(false);
        this.icon = new MutableLiveData<>();
        this.trailingIcon = new MutableLiveData<>();
        this.query = new MutableLiveData<>();
        this.submittedQuery = new MutableLiveData<>();
        this.searchListener = new MutableLiveData<>();
        this.active = new MutableLiveData<>();
        this.itemId = itemId;
        this.searchListener.setValue(this);
        Context context = MallcommApplication.getInstance();
        int top = (int) (DisplayUtils.dpToPx(10, context) + 0.5f);
        int sides = (int) (DisplayUtils.dpToPx(12, context) + 0.5f);
        this.padding.setValue(new Rect(sides, top, sides, sides));
    }

    public void setQuery(String query) {
        // ObjectsCompat.equals treats two nulls as equal, so repeated identical values, including
        // null, do not re-notify observers.
        if (!ObjectsCompat.equals(this.query.getValue(), query)) {
            this.query.setValue(query);
        }
    }

    @Override
    public void onClose() {
        // Closing clears only the live query; submittedQuery keeps its last value.
        setQuery(null);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (!expanded)
            clearActive();

        // Posted on every call, even when the expanded value is unchanged.
        org.greenrobot.eventbus.EventBus.getDefault().post(this);
    }

    @Override
    public void onQueryTextChange(String query) {
        setQuery(query);
    }

    @Override
    public void onQueryTextSubmit(String query) {
        setQuery(query);
        if (!ObjectsCompat.equals(this.submittedQuery.getValue(), query)) {
            this.submittedQuery.setValue(query);
        }
    }

    /**
     * Arguments are in dp and rounded to whole pixels; postValue lets this run off the main
     * thread.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        Context context = MallcommApplication.getInstance();
        this.padding.postValue(new Rect((int) (DisplayUtils.dpToPx(left, context) + 0.5f),
                (int) (DisplayUtils.dpToPx(top, context) + 0.5f),
                (int) (DisplayUtils.dpToPx(right, context) + 0.5f),
                (int) (DisplayUtils.dpToPx(bottom, context) + 0.5f)));
    }

    /**
     * Does nothing while collapsed.
     */
    public void toggle() {
        if (isExpanded()) {
            if (isActive())
                clearActive();
            else
                activate();
        }
    }

    public MutableLiveData<Drawable> getTrailingIcon() {
        return trailingIcon;
    }


    public MutableLiveData<Drawable> getIcon() {
        return icon;
    }

    public MutableLiveData<Boolean> getVisible2() {
        return visible;
    }

    public MutableLiveData<Rect> getPadding() {
        return padding;
    }

    public MutableLiveData<String> getQuery() {
        return query;
    }

    public MutableLiveData<AppSearchView.SearchCallback> getSearchListener() {
        return searchListener;
    }

    public MutableLiveData<String> getSubmittedQuery() {
        return submittedQuery;
    }

    @Override
    public int getId() {
        return itemId;
    }

    public MutableLiveData<Boolean> getActive() {
        return active;
    }

    public void clearActive() {
        // Stores null rather than false; isActive still reports false because it compares against
        // Boolean.TRUE.
        active.setValue(null);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isActive() {
        // activate stores autoboxed true, which is the Boolean.TRUE instance, so this reference
        // comparison holds for it.
        return active.getValue() == Boolean.TRUE;
    }

    public void setTrailingIcon(Drawable icon) {
        trailingIcon.postValue(icon);
    }

    public void setIcon(Drawable icon) {
        this.icon.postValue(icon);
    }

    public void setVisible(boolean visible) {
        this.visible.postValue(visible);
    }

    /**
     * Clears the query and collapses the search.
     */
    public void reset() {
        // The query is cleared before collapsing, so the EventBus post from setExpanded sees an
        // empty query and a cleared active flag.
        setQuery(null);
        setExpanded(false);
    }

    public void activate() {
        active.setValue(true);
    }
}
