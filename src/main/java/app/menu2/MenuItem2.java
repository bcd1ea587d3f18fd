/*
 * Models one menu entry: its position, the action it triggers, title, colours, icon and badge.
 * MenuConfig creates these with fromJson and uses isHeader to decide where sections start. The
 * static create methods build the built-in profile, favourites, notifications, settings and logout
 * entries with fixed icon names and localised titles. Visibility is delegated to the action, and
 * the badge count reads live totals from CountManager by action type.
 */
package app.menu2;

import android.graphics.Color;

import androidx.core.util.ObjectsCompat;

import counts.CountKey;
import counts.CountManager;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.MallcommApplication;

import org.json.JSONObject;

public class MenuItem2 extends MenuEntry {
    /**
     * These defaults stay on items made by the create methods: index 0, the empty action and
     * title, black text and icon, and a badge config that starts disabled.
     */
    private int index = 0;
    private TabAction action = TabAction.EMPTY;
    private MenuTitle title = MenuTitle.empty();
    private int textColour = Color.BLACK;
    private String iconName;
    private int iconColour = Color.BLACK;
    private BadgeConfig badge = new BadgeConfig();


    MenuItem2() {
    }

    /**
     * Copies field by field. Action, title and badge are shared references, so mutating the shared
     * badge config affects both objects.
     */
    MenuItem2(MenuItem2 other) {
        this.index = other.index;
        this.action = other.action;
        this.title = other.title;
        this.textColour = other.textColour;
        this.iconName = other.iconName;
        this.iconColour = other.iconColour;
        this.badge = other.badge;
    }

    @Override
    public MenuTitle getTitle() {
        return title;
    }

    public boolean isVisible(NavigationTarget target) {
        return action.performFor(this, target);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object other) {
        if (other instanceof MenuItem2) {
            MenuItem2 o = (MenuItem2) other;
            if (!ObjectsCompat.equals(index, o.index)) return false;
            if (!ObjectsCompat.equals(action, o.action)) return false;
            if (!ObjectsCompat.equals(title, o.title)) return false;
            if (!ObjectsCompat.equals(textColour, o.textColour)) return false;
            if (!ObjectsCompat.equals(iconName, o.iconName)) return false;
            if (!ObjectsCompat.equals(iconColour, o.iconColour)) return false;
            if (!ObjectsCompat.equals(badge, o.badge)) return false;
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(index, action, title, textColour, iconName, iconColour, badge);
    }

    /**
     * Returns null for a null object, which MenuConfig.fromJson skips. The badge settings are read
     * from the same object as the item's other keys.
     */
    public static MenuItem2 fromJson(JSONObject json, int index) {
        if (json != null) {
            MenuItem2 item = new MenuItem2();
            item.index = index;
            item.action = TabAction.fromJson(json);
            item.title = new MenuTitle(JsonHelper.getString(json, "text"));
            item.textColour = JsonHelper.getColour(json, "text_colour", Color.BLACK);
            item.iconName = JsonHelper.getString(json, "icon");
            item.iconColour = JsonHelper.getColour(json, "icon_colour", Color.BLACK);
            item.badge = BadgeConfig.fromJson(json);
            return item;
        }
        return null;
    }

    static MenuItem2 createLogout() {
        MenuItem2 item = new MenuItem2();
        item.title = new MenuTitle(MallcommApplication.getStringRes(R.string.action_logout));
        item.action = new TabAction(TabActionType.LOGOUT);
        item.iconName = "IconPower.png";
        return item;
    }

    public TabAction getAction() {
        return action;
    }

    public BadgeConfig getBadge() {
        return badge;
    }

    static MenuItem2 createSettings() {
        MenuItem2 item = new MenuItem2();
        item.title = new MenuTitle(MallcommApplication.getStringRes(R.string.title_activity_settings));
        item.action = new TabAction(TabActionType.SETTINGS);
        item.iconName = "IconFacilities.png";
        return item;
    }

    public int getIconColour() {
        return iconColour;
    }

    @Override
    public String getIconName() {
        if ("none".equals(iconName)) {
            return "";
        }
        return iconName;
    }

    public int getTextColour() {
        return textColour;
    }

    static MenuItem2 createFavourites() {
        MenuItem2 item = new MenuItem2();
        item.title = new MenuTitle(MallcommApplication.getStringRes(R.string.action_favourites));
        item.action = new TabAction(TabActionType.FAVOURITES);
        item.iconName = "IconStar.png";
        return item;
    }

    public boolean isHeader() {
        return action.type == TabActionType.HEADER;
    }

    public int getBadgeCount() {
        // Only PICKED items with a positive category id ask for a category count, and HOME or
        // DASHBOARD items ask for the overall count. Every other type, including PICKED with id 0,
        // shows 0.
        if (action.type == TabActionType.PICKED && action.categoryId > 0) {
            return CountManager.getInstance().getCategoryCount(CountKey.of(true),action.categoryId);
        } else if (action.type == TabActionType.HOME || action.type == TabActionType.DASHBOARD) {
            return CountManager.getInstance().getCount(CountKey.of(false));
        }
        return 0;
    }

    static MenuItem2 createNotifications() {
        MenuItem2 item = new MenuItem2();
        item.title = new MenuTitle(MallcommApplication.getStringRes(R.string.notifications));
        item.action = new TabAction(TabActionType.NOTIFICATIONS);
        item.iconName = "IconNotifications2.png";
        return item;
    }

    /**
     * Used by the MenuSection factories to set a section's title after construction.
     */
    void setTitle(MenuTitle title) {
        this.title = title;
    }

    static MenuItem2 createProfile() {
        MenuItem2 item = new MenuItem2();
        item.title = new MenuTitle(MallcommApplication.getStringRes(R.string.fragment_title_my_profile));
        item.action = new TabAction(TabActionType.MY_PROFILE);
        item.iconName = "IconPerson.png";
        return item;
    }
}
