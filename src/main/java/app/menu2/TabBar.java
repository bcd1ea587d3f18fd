/*
 * Tab bar configuration parsed from JSON: a modified date, the tabs from Tab.parseList and the
 * selected index. parse returns null for a null object or one without a tabs key, and also for any
 * exception, which it first reports through MallcommApplication.reportException. createDefault
 * builds a bar holding a single tab from Tab.createHome, with modified date and selected index
 * left at 0.
 */
package app.menu2;

import androidx.core.util.ObjectsCompat;

import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class TabBar {
    private long modifiedDate;
    private int selectedIndex;
    private List<Tab> tabs = Collections.emptyList();

    public static TabBar parse(JSONObject json) {
        try {
            if (json == null || !json.has("tabs")) {
                return null;
            }
            TabBar tabBar = new TabBar();
            tabBar.modifiedDate = JsonHelper.getLong(json, "modified_date");
            List<Tab> parseList = Tab.parseList(JsonHelper.getArray(json, "tabs"));
            tabBar.tabs = parseList;
            // The last primary tab wins, and with none selectedIndex stays 0; since a tab's index
            // equals its position in tabs, getTab(getSelectedIndex()) returns the chosen tab.
            for (Tab tab : parseList) {
                if (tab.primary) {
                    tabBar.selectedIndex = tab.index;
                }
            }
            return tabBar;
        } catch (Exception e) {
            MallcommApplication.reportException(e);
            return null;
        }
    }

    public static TabBar createDefault() {
        TabBar tabBar = new TabBar();
        ArrayList arrayList = new ArrayList();
        tabBar.tabs = arrayList;
        arrayList.add(Tab.createHome());
        return tabBar;
    }

    public Tab findTab(TabActionType actionType) {
        // Returns the first tab whose action type matches, or null; hasTab is built on this.
        for (Tab tab : this.tabs) {
            if (tab.state.type == actionType) {
                return tab;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TabBar)) {
            return false;
        }
        TabBar tabBar = (TabBar) obj;
        if (!ObjectsCompat.equals(this.modifiedDate, tabBar.modifiedDate)) {
            return false;
        }
        // List equality compares tabs element by element with Tab.equals, so order matters.
        if (!ObjectsCompat.equals(this.tabs, tabBar.tabs)) {
            return false;
        }
        if (!ObjectsCompat.equals(this.selectedIndex, tabBar.selectedIndex)) {
            return false;
        }
        return true;
    }

    public void clear() {
    }

    public int getTabCount() {
        return this.tabs.size();
    }

    public long getModifiedDate() {
        return this.modifiedDate;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Throws IndexOutOfBoundsException for indexes outside 0 to getTabCount() - 1.
     */
    public Tab getTab(int i) {
        return this.tabs.get(i);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(this.modifiedDate, this.tabs, this.selectedIndex);
    }

    public boolean hasTab(TabActionType actionType) {
        return findTab(actionType) != null;
    }
}
