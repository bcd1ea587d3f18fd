/*
 * A titled group of menu items that is itself a MenuItem2. A section built from a header item
 * carries that header's title, icon and colours while holding its own child list. Factory methods
 * build the default main, settings and empty sections, and MenuConfig fills parsed sections
 * through addItem.
 */
package app.menu2;

import androidx.core.util.ObjectsCompat;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.ArrayList;
import java.util.List;

public class MenuSection extends MenuItem2 {
    private List<MenuItem2> items = new ArrayList<>();

    MenuSection() {
    }

    static MenuSection createSettingsSection() {
        MenuSection section = new MenuSection();
        section.setTitle(new MenuTitle(MallcommApplication.getStringRes(R.string.app_name)));
        section.items = new ArrayList<>();
        section.items.add(MenuItem2.createSettings());
        section.items.add(MenuItem2.createLogout());
        return section;
    }

    static MenuSection createEmptySection() {
        MenuSection section = new MenuSection();
        section.setTitle(new MenuTitle(MallcommApplication.getStringRes(R.string.app_name)));
        return section;
    }

    static MenuSection createMainSection() {
        MenuSection section = new MenuSection();
        section.setTitle(new MenuTitle(MallcommApplication.getStringRes(R.string.fragment_title_main)));

        section.items = new ArrayList<>();
        section.items.add(MenuItem2.createProfile());
        section.items.add(MenuItem2.createFavourites());
        section.items.add(MenuItem2.createNotifications());

        return section;
    }

    /**
     * Compares only the child lists, ignoring the inherited title, icon and index. Two sections
     * with different headers but equal items are therefore equal, and hashCode follows the same
     * rule.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MenuSection) {
            MenuSection other = (MenuSection) obj;
            if (!ObjectsCompat.equals(items, other.items)) return false;
            return true;
        }
        return false;
    }

    @Override
    public int getBadgeCount() {
        int badgeCount = 0;

        for (MenuItem2 item : items) {
            badgeCount += item.getBadgeCount();
        }

        return badgeCount;
    }

    /**
     * Out-of-range indices return null instead of throwing.
     */
    public MenuItem2 getItem(int i) {
        if (i >= 0 && i < items.size()) {
            return items.get(i);
        }
        return null;
    }

    public MenuItem2 findItem(TabActionType tabActionType) {
        for (MenuItem2 item : items) {
            if (item.getAction().type == tabActionType) {
                return item;
            }
        }
        return null;
    }

    public boolean containsAction(TabActionType type) {
        for (MenuItem2 item : items) {
            if (item.getAction().type == type) {
                return true;
            }
        }
        return false;
    }

    MenuSection(MenuItem2 other) {
        super(other);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(items);
    }

    void addItem(MenuItem2 item) {
        items.add(item);
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Uses reference identity rather than equals, so an equal but distinct item is not found.
     */
    public boolean containsItem(MenuEntry item) {
        for (MenuItem2 anItem : items) {
            if (anItem == item) {
                return true;
            }
        }
        return false;
    }
}
