/*
 * Supplies one page of the dashboard grid: up to nine categories starting at index 9 × page, each
 * wrapped in an IconShape. Each IconShape binds itself to a reused button view. A null list gives
 * an empty adapter.
 */
package app.resources2;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.IconShape;

import app.model.Category;

import java.util.List;

public class DashboardGridAdapter extends BaseAdapter {
    
    private IconShape[] buttons;
    private final int halfWidth;
    private final Object clickHandler;
    private final int page;

    public DashboardGridAdapter(int page, List<Category> items, Object clickHandler, int widthPixels) {
        this.page = page;
        // Half of the width passed in, handed to each button when it binds.
        this.halfWidth = widthPixels / 2;
        this.clickHandler = clickHandler;

        if(items != null) {
            // up to 9 buttons per page
            int itemCount = items.size() < 9 * (page +1) ? (items.size() - 9 * page) :  9;

            // For example, 20 items on page 2 give 20 − 18 = 2 buttons, and pages 0 and 1 give 9
            // each. The page must stay below the pager's page count, or the computed size is
            // negative.
            this.buttons = new IconShape[itemCount];

            for (int i = 0; i < itemCount; i++) {
                int itemIndex = 9 * page + i;
                // Each button keeps its absolute list index, not its position on the page.
                this.buttons[i] = new IconShape(itemIndex, items.get(itemIndex));
            }
        }
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a LinearLayout; anything else is replaced by a
        // fresh inflation.
        if(!(convertView instanceof LinearLayout)) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.content_dashboard_button, null);
        }

        IconShape button = buttons[position];
        button.bindView(convertView, halfWidth, clickHandler);

        return convertView;
    }


    public int getCount() {
        return this.buttons == null ? 0 : this.buttons.length;
    }

    public Object getItem(int position) {
        return this.buttons == null ? null : this.buttons[position];
    }

    public long getItemId(int position) {
        // Position doubles as the id, so ids repeat across pages.
        return position;
    }

    public int getPage()
    {
        return page;
    }
}
