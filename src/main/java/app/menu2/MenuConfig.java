/*
 * Builds the menu model from JSON: a modified date, header styling, and an ordered list of
 * sections, each holding menu items. fromJson groups the flat menu_items array into sections, and
 * createDefault supplies a built-in main section and settings section. ensureSettingsEntries then
 * patches either model so that settings and logout entries exist. Lookups walk sections in order
 * and return the first match.
 */
package app.menu2;

import androidx.core.util.ObjectsCompat;

import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuConfig {
    public long modifiedDate = 0;
    public MenuHeaderStyle header = new MenuHeaderStyle();
    public List<MenuSection> sections = new ArrayList<>();

    /**
     * Returns null when json is null, lacks menu_items, or any step throws, with the exception
     * passed to the application's reporter. If getArray returns null for menu_items, the result is
     * still a config, but with no sections.
     */
    public static MenuConfig fromJson(JSONObject json) {
        try {
            if (json != null && json.has("menu_items")) {
                MenuConfig config = new MenuConfig();
                config.modifiedDate = JsonHelper.getLong(json, "modified_date");

                config.header.applyJson(JsonHelper.getObject(json, "profile_header"));

                JSONArray array = JsonHelper.getArray(json, "menu_items");
                if (array != null) {
                    MenuItem2 itemToAdd;
                    MenuSection currentSection = null;

                    // Header items start a new section; items before the first header get an untitled one.
                    for (int i = 0; i < array.length(); i++) {
                        // The loop index is stored even when an entry is skipped, so indices
                        // follow JSON positions. Example: [item A, header H, item B] gives an
                        // untitled section holding A, then a section built from H holding B.
                        itemToAdd = MenuItem2.fromJson(JsonHelper.getObjectAt(array, i), i);
                        if (itemToAdd != null) {
                            if (itemToAdd.isHeader()) {
                                // The new section copies the header item's own fields, such as
                                // title and icon, but starts with an empty item list.
                                currentSection = new MenuSection(itemToAdd);
                                config.addSection(currentSection);
                            } else {
                                if (currentSection != null) {
                                    currentSection.addItem(itemToAdd);
                                } else {
                                    currentSection = new MenuSection();
                                    config.addSection(currentSection);
                                    currentSection.addItem(itemToAdd);
                                }
                            }
                        }
                    }
                }
                return config;
            }
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }
        return null;
    }

    public static MenuConfig createDefault() {
        MenuConfig config = new MenuConfig();
        config.sections.add(MenuSection.createMainSection());
        config.sections.add(MenuSection.createSettingsSection());
        return config;
    }

    /**
     * For a pending account only settings matters: a full settings section, which also holds
     * logout, is appended when no SETTINGS entry exists. Otherwise, if both entries are missing,
     * that section is appended. If only one is missing, it is added to the end of the section
     * holding its partner, e.g. logout found but no settings puts a settings item after it in the
     * same section. A second call finds both entries and changes nothing.
     */
    public void ensureSettingsEntries() {
        if (SessionManager2.isAccountPending()) {
            if (findEntry(TabActionType.SETTINGS) == null) {
                sections.add(MenuSection.createSettingsSection());
            }
        } else {
            MenuEntry logoutItem = findEntry(TabActionType.LOGOUT);
            MenuEntry settingsItem = findEntry(TabActionType.SETTINGS);

            if (logoutItem == null && settingsItem == null) {
                sections.add(MenuSection.createSettingsSection());
            } else if (logoutItem == null) {
                MenuSection section = findSectionOf(settingsItem);
                if (section == null) {
                    section = MenuSection.createEmptySection();
                    sections.add(section);
                }
                section.addItem(MenuItem2.createLogout());
            } else if (settingsItem == null) {
                MenuSection section = findSectionOf(logoutItem);
                if (section == null) {
                    section = MenuSection.createEmptySection();
                    sections.add(section);
                }
                section.addItem(MenuItem2.createSettings());
            }
        }
    }

    public MenuSection getSection(int i) {
        if (i >= 0 && i < sections.size()) {
            return sections.get(i);
        }
        return null;
    }

    public MenuEntry findEntry(TabActionType tabActionType) {
        for (MenuSection section : sections) {
            MenuItem2 item = section.findItem(tabActionType);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MenuConfig) {
            MenuConfig other = (MenuConfig) obj;
            if (!ObjectsCompat.equals(modifiedDate, other.modifiedDate)) return false;
            if (!ObjectsCompat.equals(header, other.header)) return false;
            if (!ObjectsCompat.equals(sections, other.sections)) return false;
            return true;
        }
        return false;
    }

    /**
     * Matches by identity through containsItem, not by equals, so the entry must be the same
     * object that findEntry returned.
     */
    public MenuSection findSectionOf(MenuEntry item) {
        for (MenuSection section : sections) {
            if (section.containsItem(item)) {
                return section;
            }
        }
        return null;
    }

    public boolean containsAction(TabActionType type) {
        for (MenuSection section : sections) {
            if (section.containsAction(type)) {
                return true;
            }
        }
        return false;
    }

    public void addSection(MenuSection section) {
        sections.add(section);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(modifiedDate, header, sections);
    }

}
