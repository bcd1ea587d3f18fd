/*
 * Drives the horizontal row of category buttons for SearchFragment. The constructor attaches a
 * SearchButtonAdapter sized from the screen width, together with a horizontal LinearLayoutManager.
 * Every change to the results ends with updateVisibility(), which shows the row only while the
 * adapter has results.
 */
package search;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaza.mallcomm.Helpers.Logger;

public class SearchListController {
    private SearchButtonAdapter adapter;
    private RecyclerView recyclerView;

    public SearchListController(SearchFragment fragment, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // adapter is always null at this point. With a null RecyclerView no adapter is made, and
        // the other methods then treat the results as empty.
        if (recyclerView != null && adapter == null) {
            adapter = new SearchButtonAdapter(fragment, getScreenWidth());
            // Orientation 0 is LinearLayoutManager.HORIZONTAL, and the layout is not reversed.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(), 0, false);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        updateVisibility();
    }

    public void clearSearch() {
        SearchButtonAdapter searchButtonAdapter = this.adapter;
        if (searchButtonAdapter != null) {
            searchButtonAdapter.clearResults();
        }
        updateVisibility();
    }

    /**
     * Width in pixels of the default display, read through the window service. It needs a non-null
     * RecyclerView.
     */
    public int getScreenWidth() {
        Display defaultDisplay = ((WindowManager) this.recyclerView.getContext().getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        return point.x;
    }

    /**
     * With no adapter there are no results, so this returns true.
     */
    public boolean isResultsEmpty() {
        SearchButtonAdapter searchButtonAdapter = this.adapter;
        if (searchButtonAdapter != null) {
            return searchButtonAdapter.isEmpty();
        }
        return true;
    }

    public void search(String str) {
        SearchButtonAdapter searchButtonAdapter = this.adapter;
        if (searchButtonAdapter != null) {
            searchButtonAdapter.filter(str);
        }
        updateVisibility();
    }

    /**
     * GONE also frees the row's space in the layout. With no adapter, the row is always hidden.
     */
    public void updateVisibility() {
        if (this.adapter == null) {
            Logger.log("SearchFragmeent", "buttons list invisible");
            if (this.recyclerView != null) {
                this.recyclerView.setVisibility(View.GONE);
            }
        } else if (this.recyclerView != null) {
            if (!adapter.isEmpty()) {
                Logger.log("SearchFragmeent", "buttons list visible");
                recyclerView.setVisibility(View.VISIBLE);
                return;
            }
            Logger.log("SearchFragmeent", "buttons list invisible");
            this.recyclerView.setVisibility(View.GONE);
        }
    }
}
