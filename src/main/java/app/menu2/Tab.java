/*
 * Tab definition read from JSON, with colours, labels, an icon, a BadgeConfig filled from the same
 * object and a TabAction that decides visibility and drives getTabHeight. parseList turns an array
 * into tabs whose index is their position in the returned list, skipping entries for which parse
 * returns null, and TabBar uses that index as its selected index. createHome builds a tab with the
 * HOME action and a fixed icon. equals and hashCode cover the same fourteen fields.
 */
package app.menu2;

import androidx.core.util.ObjectsCompat;

import com.fenvaza.mallcomm.Helpers.ColorUtils;
import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;

import counts.CountKey;
import counts.CountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tab extends MenuEntry {
    /**
     * These defaults matter only for tabs from createHome, where inactiveBackgroundColour and both
     * line colours stay 0; parse sets every field with its own fallbacks.
     */
    public int activeBackgroundColour = -16777216;
    public int activeIconColour = -1;
    public int activeLineColour;
    public BadgeConfig details = new BadgeConfig();
    public String icon;
    public int inactiveBackgroundColour;
    public int inactiveIconColour = -7829368;
    public int inactiveLineColour;
    public int index;
    public Position linePosition = Position.TOP;
    public MenuTitle navItem = MenuTitle.empty();
    public boolean primary;
    public TabAction state = TabAction.EMPTY;
    public String tabLabel;

    static Tab createHome() {
        Tab tab = new Tab();
        tab.state = new TabAction(TabActionType.HOME);
        tab.icon = "IconBuilding4.png";
        return tab;
    }

    public static Tab parse(JSONObject json, int tabIndex) {
        // A null object yields null, which parseList skips without using up an index.
        if (json == null) {
            return null;
        }
        Tab tab = new Tab();
        tab.index = tabIndex;
        // The action is read from the tab object itself, not from a nested action object as
        // LinkItem does.
        tab.state = TabAction.fromJson(json);
        tab.tabLabel = JsonHelper.getString(json, "tab_label");
        tab.navItem = new MenuTitle(JsonHelper.getString(json, "nav_label"), JsonHelper.getString(json, "nav_image"));
        tab.primary = JsonHelper.getBoolean(json, "primary");
        tab.activeBackgroundColour = JsonHelper.getColour(json, "active_background_colour", -16777216);
        tab.inactiveBackgroundColour = JsonHelper.getColour(json, "inactive_background_colour", -16777216);
        tab.icon = JsonHelper.getString(json, "icon");
        tab.activeIconColour = JsonHelper.getColour(json, "active_icon_colour", -1);
        tab.inactiveIconColour = JsonHelper.getColour(json, "inactive_icon_colour", ColorUtils.withAlpha(-1, 150));
        tab.details.applyJson(json);
        tab.linePosition = Position.fromString(JsonHelper.getString(json, "line_position", Position.TOP.value));
        tab.activeLineColour = JsonHelper.getColour(json, "active_line_colour", -1);
        tab.inactiveLineColour = JsonHelper.getColour(json, "inactive_line_colour", ColorUtils.withAlpha(-1, 150));
        return tab;
    }

    public static List<Tab> parseList(JSONArray jsonTabs) {
        if (jsonTabs == null) {
            return Collections.emptyList();
        }
        int count = jsonTabs.length();
        if (count <= 0) {
            return Collections.emptyList();
        }
        List<Tab> tabs = new ArrayList<>(count);
        // index counts only kept tabs, so if the second of three entries parses to null the other
        // two get indexes 0 and 1, not 0 and 2.
        int index = 0;
        for (int i = 0; i < count; i++) {
            Tab tab = parse(JsonHelper.getObjectAt(jsonTabs, i), index);
            if (tab != null) {
                tabs.add(tab);
                index++;
            }
        }
        return tabs;
    }

    @Override
    public String getIconName() {
        // "none" maps to an empty name; any other value, including null, passes through.
        if ("none".equals(this.icon)) {
            return "";
        }
        return this.icon;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Tab)) {
            return false;
        }
        Tab test = (Tab) obj;
        // Fields are compared one by one; int and boolean fields are boxed for ObjectsCompat and
        // compare by value, while details and navItem rely on their own equals.
        if (!ObjectsCompat.equals(this.index, test.index)) {
            return false;
        }
        if (!ObjectsCompat.equals(this.state, test.state)) {
            return false;
        }
        if (!ObjectsCompat.equals(this.tabLabel, test.tabLabel)) {
            return false;
        }
        if (!ObjectsCompat.equals(this.navItem, test.navItem)) {
            return false;
        }
        if (!ObjectsCompat.equals(this.primary, test.primary)) {
            return false;
        }
        if (!ObjectsCompat.equals(this.activeBackgroundColour, test.activeBackgroundColour)) {
            return false;
        }
        if (!ObjectsCompat.equals(this.inactiveBackgroundColour, test.inactiveBackgroundColour)) {
            return false;
        }
        if (!ObjectsCompat.equals(this.icon, test.icon)) {
            return false;
        }
        if (!ObjectsCompat.equals(this.activeIconColour, test.activeIconColour)) {
            return false;
        }
        if (!ObjectsCompat.equals(this.inactiveIconColour, test.inactiveIconColour)) {
            return false;
        }
        if (!ObjectsCompat.equals(this.details, test.details)) {
            return false;
        }
        if (!ObjectsCompat.equals(this.linePosition, test.linePosition)) {
            return false;
        }
        if (!ObjectsCompat.equals(this.activeLineColour, test.activeLineColour)) {
            return false;
        }
        if (!ObjectsCompat.equals(this.inactiveLineColour, test.inactiveLineColour)) {
            return false;
        }
        return true;
    }

    public int getTabHeight() {
        TabAction tabAction = this.state;
        TabActionType type = tabAction.type;
        // Counts come from CountManager: a PICKED tab with a positive categoryId gets its
        // category's count under CountKey.of(true), HOME and DASHBOARD tabs get getCount under
        // CountKey.of(false), and any other tab gets 0. A PICKED tab with categoryId 0 fails the
        // first check, is neither HOME nor DASHBOARD, and so also gets 0.
        if (type == TabActionType.PICKED && tabAction.categoryId > 0) {
            return CountManager.getInstance().getCategoryCount(CountKey.of(true), this.state.categoryId);
        }
        if (type != TabActionType.HOME && type != TabActionType.DASHBOARD) {
            return 0;
        }
        return CountManager.getInstance().getCount(CountKey.of(false));
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(this.index, this.state, this.tabLabel, this.navItem, this.primary, this.activeBackgroundColour, this.inactiveBackgroundColour, this.icon, this.activeIconColour, this.inactiveIconColour, this.details, this.linePosition, this.activeLineColour, this.inactiveLineColour);
    }

    @Override
    public MenuTitle getTitle() {
        return this.navItem;
    }

    public boolean isVisibleFor(NavigationTarget navParams) {
        // Passes this tab to its action, which makes the decision.
        return this.state.performFor(this, navParams);
    }

    public int getIndex() {
        return this.index;
    }

    public String getTabLabel() {
        return this.tabLabel;
    }
}
