/*
 * Shows the dashboard categories nine at a time, building one GridView per page backed by
 * DashboardGridAdapter. A grid position is turned back into a list index by adding 9 × page. A tap
 * opens the category through ApiHelper on the current MainActivity, and a long press shows the
 * category name in a toast. Each grid is tagged with its position so getGridAdapter can find it
 * later. POSITION_NONE makes the pager rebuild every page whenever the data set changes.
 */
package app.resources2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.DisplayUtils;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.MainActivity;

import app.model.Category;

import java.util.List;
import java.util.Objects;

public class DashboardPagerAdapter extends PagerAdapter {

    /**
     * Set by the caller and read each time a page is built or clicked, so later changes apply
     * after the pages are rebuilt.
     */
    public List<Category> items;
    /**
     * Passed to each grid adapter as its click handler object.
     */
    public Object countKey;
    public int categoryId;

    @Override
    public int getCount() {
        // For example, 19 items give ceil(2.11) = 3 pages. An empty list gives 0 pages, and a null
        // list gives 1 page, which the grid adapter shows empty.
        return items != null ? (int) Math.ceil(items.size() / 9.0) : 1;
    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.log("MyPagerAdapter", "instantiateItem position=" + position);

        Context context = container.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View pager = inflater.inflate(R.layout.content_dashboard_grid, null);

        GridView gridView = (GridView) pager.findViewById(R.id.dashboardGrid);

        float width = 350;

        // The dp width is converted to pixels and divided by three, and the grid adapter then
        // halves it again. For example, if dpToPx gives 700, widthPixels is 233 and the buttons'
        // halfWidth is 116.
        int widthPixels = Math.round(DisplayUtils.dpToPx(width, context)) / 3;
        final DashboardGridAdapter adapter = new DashboardGridAdapter(position, items, countKey, widthPixels);
        gridView.setAdapter(adapter);
        gridView.setTag(gridTag(position));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int index, long id) {
                Logger.log("MyPagerAdapter", "Click");
                try {
                    // Converts the grid position to a list index; position 4 on page 1 is item 13.
                    index = adapter.getPage() * 9 + index;
                    Logger.log("MyPageAdapter", "index: " + index);
                    final Category category = items.get(index);
                    MainActivity activity = MainActivity.getInstance();
                    // Throws when no MainActivity instance exists; the catch below prints the
                    // exception, so the tap does nothing.
                    Objects.requireNonNull(activity);
                    ApiHelper.openCategory(activity, category.name, category, new NavigationTarget());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> a, View v, int index, long arg3) {
                Logger.log("MyPagerAdapter", "Long Click");
                // Unlike in the click handler, exceptions here are not caught.
                index = adapter.getPage() * 9 + index;
                Logger.log("MyPageAdapter", "index: " + index);
                Category category = items.get(index);
                Toast.makeText(v.getContext(), category.name, Toast.LENGTH_LONG).show();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        // The GridView is both added to the container and returned as the page key, and
        // isViewFromObject compares the two by identity.
        container.addView(gridView, 0);

        return gridView;
    }

    /**
     * Returns null when pager is null, when no view has the tag, or when the tagged view is not a
     * GridView backed by this adapter type. Only pages that are currently instantiated can be
     * found.
     */
    public DashboardGridAdapter getGridAdapter(ViewGroup pager, int position) {
        DashboardGridAdapter ret = null;
        if (pager != null) {
            View gridView = pager.findViewWithTag(gridTag(position));
            if (gridView instanceof GridView && ((GridView) gridView).getAdapter() instanceof DashboardGridAdapter) {
                ret = (DashboardGridAdapter) ((GridView) gridView).getAdapter();
            }
        }
        return ret;
    }

    private String gridTag(int position) {
        return "MyGridView" + position;
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        return view == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((GridView) view);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes every page be destroyed and recreated on notifyDataSetChanged, so changed items
        // show.
        return POSITION_NONE;
    }

}
