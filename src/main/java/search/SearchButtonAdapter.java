/*
 * Feeds a RecyclerView with category buttons that match the search text. filter() replaces the
 * result list with the category manager's matches sorted by name, or with an empty list for empty
 * text, and then redraws the whole list. onBindViewHolder draws each category through a cached
 * IconShape, at a button size worked out once from the screen width. A tap hides the keyboard and
 * opens the category through the main activity, and a long press shows the category name in a
 * toast.
 */
package search;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Category;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.DisplayUtils;
import com.fenvaza.mallcomm.Helpers.IconShape;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.api.managers.CategoryManager;
import counts.CountKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class SearchButtonAdapter extends RecyclerView.Adapter<SearchButtonViewHolder> {
    private SearchFragment fragment;
    /**
     * Cache of bound IconShapes. filter() and clearResults() never remove entries, so a category
     * that was bound once keeps its IconShape for the adapter's lifetime.
     */
    private SparseArray<IconShape> boundItems;
    /**
     * Pixel size passed to every bindView call; it is set once in the constructor.
     */
    private int buttonSize;
    /**
     * Replaced as a whole by filter(); after an empty query it holds the immutable empty list.
     */
    private List<Category> results;

    SearchButtonAdapter(SearchFragment searchFragment, int screenWidth) {
        this.fragment = searchFragment;
        results = new ArrayList<>();
        boundItems = new SparseArray<>();
        Logger.log("SIZE", String.valueOf(screenWidth));
        // Takes eleven 10dp gaps off the screen width. For example, if dpToPx returns 30 on a
        // 1080-pixel screen, the remainder is 1080 - 330 = 750.
        double dpToPx = screenWidth - (DisplayUtils.dpToPx(10.0f, MallcommApplication.getInstance()) * 11.0f);
        Double.isNaN(dpToPx);
        // Divides the rest by 4.5, so about four and a half buttons fit across: 750 / 4.5 =
        // 166.67, which rounds to 167 below.
        float f = (float) (dpToPx / 4.5d);
        Logger.log("SIZE", String.valueOf(f));
        this.buttonSize = Math.round(f);
        Logger.log("SIZE", String.valueOf(this.buttonSize));
    }

    /**
     * Uses plain String.compareTo, so the order is case-sensitive: "Zoo" sorts before "apple".
     */
    private static int compareByName(Category category, Category category2) {
        return category.name.compareTo(category2.name);
    }

    /**
     * The keyboard is hidden first. requireNonNull then throws NullPointerException when no
     * MainActivity instance exists, so the category does not open.
     */
    private void onButtonClicked(Category category, View view) {
        ApiHelper.hideKeyboard(this.fragment.requireActivity());
        MainActivity mainActivity = MainActivity.getInstance();
        Objects.requireNonNull(mainActivity);
        ApiHelper.openCategory(mainActivity, category.name, category, new NavigationTarget());
    }

    /**
     * Returning true marks the long press as handled.
     */
    private static boolean showNameToast(View view, Category category, View view2) {
        Toast.makeText(view.getContext(), category.name, Toast.LENGTH_LONG).show();
        return true;
    }

    /**
     * str must not be null. Any non-empty text queries the category manager; the results are then
     * sorted by name and every row is redrawn.
     */
    void filter(String str) {
        Logger.log("SEARCH", "changeContent");
        if (str.length() > 0) {
            results = CategoryManager.getInstance().search(str);
            Collections.sort(results, (category, category2) -> compareByName(category, category2));
        } else {
            results = Collections.emptyList();
        }
        notifyDataSetChanged();
    }

    public void clearResults() {
        results.clear();
        notifyDataSetChanged();
    }

    /**
     * Listeners are set again on each bind because row views are recycled. Each lambda captures
     * the category at this position.
     */
    @Override
    public void onBindViewHolder(SearchButtonViewHolder searchButtonViewHolder, int i) {
        View view = searchButtonViewHolder.itemView;
        final Category category = results.get(i);
        // The cache is read by category.id and written under getIconId(), which is the category id.
        IconShape iconShape = boundItems.get(category.id);
        if (iconShape == null) {
            iconShape = new IconShape(i, this.results.get(i));
            boundItems.put(iconShape.getIconId(), iconShape);
        }
        iconShape.bindView(view, this.buttonSize, CountKey.of(true));
        view.setOnClickListener(clickedView -> onButtonClicked(category, clickedView));
        view.setOnLongClickListener(longClickedView -> showNameToast(view, category, longClickedView));
    }

    @Override
    public SearchButtonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates without attaching to the parent, because the RecyclerView adds the row itself.
        return new SearchButtonViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_search_button, viewGroup, false));
    }

    @Override public int getItemCount() {
        return this.results.size();
    }

    /**
     * SearchListController uses this to decide whether the button row is shown.
     */
    public boolean isEmpty() {
        return this.results.isEmpty();
    }
}
