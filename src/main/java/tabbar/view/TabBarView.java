/*
 * Shows a bottom bar of up to five tabs, taken from a TabBar menu, in a FrameLayout. setTabBar
 * inflates a layout matched to the tab count, binds each TabBarItemView slot to its Tab, and
 * applies the menu's selected index without propagating. A tap arrives in onTabSelected, which
 * asks the TabListener whether to proceed. It then calls selectTab, which updates every item and
 * reports the change back to the listener. Construction loads the menu from BottomBarViewManager
 * immediately.
 */
package tabbar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.TabBar.TabBarItemView;
import com.fenvaza.mallcomm.api.managers.BottomBarViewManager;

import app.menu2.Tab;
import app.menu2.TabBar;

import java.util.ArrayList;
import java.util.List;

public class TabBarView extends FrameLayout {
    private TabBar             tabBar;
    /**
     * Holds bound items in slot order; slots without a TabBarItemView are skipped.
     */
    private List<TabBarItemView> tabItems = new ArrayList<>();
    private int                selectedIndex = 0;
    private TabListener        listener;

    public TabBarView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The view is null when the inflated layout has no such slot, and it is then ignored, like any
     * view that is not a TabBarItemView. The tag records the slot index as a string.
     */
    private void addTabItem(int index, View view) {
        if (this.tabBar == null) return;
        if (view instanceof TabBarItemView) {
            final TabBarItemView item = (TabBarItemView) view;
            Tab t = tabBar.getTab(index);
            item.setTag(String.valueOf(index));
            item.bind(this, t);
            this.tabItems.add(item);
        }
    }

    /**
     * The index must be below the tab count; a tab with no bound item (more than five tabs) is
     * only told to the listener. The listener gets both the tab's own index and its position in
     * the bar.
     */
    private void selectTab(final int index, final boolean reselected, final boolean propagate) {
        // Every item is told the new index so it can update its own look; then only the chosen
        // item is made active.
        for (TabBarItemView item : tabItems) {
            item.updateSelection(index, propagate);
        }
        if (index < this.tabItems.size()) {
            this.tabItems.get(index).setActive(propagate);
        }
        this.selectedIndex = index;

        if (listener != null && this.tabBar != null) {
            Tab tab = tabBar.getTab(index);
            listener.onTabChanged(tab.getIndex(), index, tab, reselected);
        }
    }

    /**
     * Clears the badge on every bound item.
     */
    public void stopAll() {
        for (TabBarItemView item : tabItems) {
            item.clearBadge();
        }
    }

    /**
     * Loads the menu from BottomBarViewManager and builds the bar from it.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tab_bar_view_0, this, true);

        TabBar menu = BottomBarViewManager.getInstance().getMenu();
        setTabBar(menu);
    }

    /**
     * Logs the bound item count, then asks each item to refresh its badge.
     */
    public void logState() {
        Logger.log("HHM", String.valueOf(this.tabItems.size()));

        for (TabBarItemView item : tabItems) {
            item.updateBadge();
        }

    }

    /**
     * Without a listener or tab bar, the tab is selected directly. Otherwise a new index needs
     * shouldSelectTab and a repeated one needs onTabReselected. For example, with tab 1 selected,
     * tapping tab 1 calls onTabReselected, and a true result reselects with the reselected flag
     * set. origin is passed on as propagate.
     */
    public void onTabSelected(int index, boolean origin) {
        if (listener != null && tabBar != null) {
            Tab tab = tabBar.getTab(index);
            if (selectedIndex != index) {
                if (listener.shouldSelectTab(tab.getIndex(), index, tab)) {
                    selectTab(index, false, origin);
                }
            } else {
                if (listener.onTabReselected(tab.getIndex(), index, tab)) {
                    selectTab(index, true, origin);
                }
            }
        } else {
            selectTab(index, false, origin);
        }
    }

    /**
     * Always clears the existing children and items first. A count outside 1 to 5 inflates no
     * layout, so every slot lookup returns null and no items are bound. A null tab bar leaves the
     * view empty with the old selected index.
     */
    public void setTabBar(TabBar tabBar) {
        this.removeAllViews();
        this.tabItems.clear();
        this.tabBar = tabBar;
        if (tabBar != null) {

            switch (tabBar.getTabCount()) {
                case 1:
                    LayoutInflater.from(getContext()).inflate(R.layout.tab_bar_view_1, this, true);
                    break;

                case 2:
                    LayoutInflater.from(getContext()).inflate(R.layout.tab_bar_view_2, this, true);
                    break;

                case 3:
                    LayoutInflater.from(getContext()).inflate(R.layout.tab_bar_view_3, this, true);
                    break;

                case 4:
                    LayoutInflater.from(getContext()).inflate(R.layout.tab_bar_view_4, this, true);
                    break;

                case 5:
                    LayoutInflater.from(getContext()).inflate(R.layout.tab_bar_view_5, this, true);
                    break;
            }

            addTabItem(0, findViewById(R.id.tab_1));
            addTabItem(1, findViewById(R.id.tab_2));
            addTabItem(2, findViewById(R.id.tab_3));
            addTabItem(3, findViewById(R.id.tab_4));
            addTabItem(4, findViewById(R.id.tab_5));

            // The initial selection does not propagate, but it still reports onTabChanged when a
            // listener is set.
            selectTab(tabBar.getSelectedIndex(),
                      false,
                      false);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns zero when no tab bar is set.
     */
    public int getTabCount() {
        return tabBar != null ? tabBar.getTabCount() : 0;
    }

    public void setOnTabListener(TabListener listener) {
        this.listener = listener;
    }

    /**
     * actualIndex is the Tab's own index and visibleIndex its position in the bar. The two boolean
     * callbacks return true to let the selection go ahead, and refreshContent receives the
     * reselected flag.
     */
    public interface TabListener {
        boolean shouldSelectTab(int actualIndex, int visibleIndex, Tab tab);

        boolean onTabReselected(int actualIndex, int visibleIndex, Tab tab);

        void onTabChanged(int actualIndex, int visibleIndex, Tab tab, boolean refreshContent);
    }

}
