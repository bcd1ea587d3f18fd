/*
 * Describes where a screen should open: a tab position in NavigationManager, plus an optional tag,
 * screen title and keep-stack flag. Targets come from the current tab, a tab action type, an
 * explicit position or an Intent's extras, and putIntoIntent writes the position back. Each
 * operation looks up the NavigationManager singleton at call time and, when it is null, falls back
 * to position 0, counts as enabled, logs an error or does nothing.
 */
package com.fenvaza.mallcomm.Helpers;

import android.content.Intent;
import android.os.Bundle;

import app.fragment.MallcommFragment;
import app.menu2.MenuTitle;
import app.menu2.TabActionType;
import event.RefreshEvent;

public class NavigationTarget {
    private final static String KEY_TAB_POSITION = "target.tabPosition";

    private String tag;
    private boolean keepStack = false;
    private int tabPosition;
    private MenuTitle screen;

    public NavigationTarget() {
        NavigationManager navigation = NavigationManager.getInstance();
        tabPosition = navigation != null ? navigation.getCurrentPosition() : 0;
    }

    public NavigationTarget(TabActionType type) {
        NavigationManager navigation = NavigationManager.getInstance();
        tabPosition = navigation != null ? navigation.getTabPosition(type) : 0;
    }

    public NavigationTarget(int cat) {
        this.tabPosition = cat;
    }

    public static NavigationTarget fromIntent(Intent intent) {
        return intent != null ? fromBundle(intent.getExtras()) : null;
    }

    /**
     * Only the tab position survives an Intent round trip; tag, screen and keepStack are not
     * stored. A missing bundle or key, or any exception while reading, yields null.
     */
    private static NavigationTarget fromBundle(Bundle b) {
        try {
            if (b != null && b.containsKey(KEY_TAB_POSITION)) {
                return new NavigationTarget(b.getInt(KEY_TAB_POSITION));
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * With keepStack set, returns a new target on the same tab whose keepStack is false and whose
     * tag and screen are unset; otherwise returns this same instance.
     */
    public NavigationTarget copyIfKeepStack() {
        return isKeepStack() ? new NavigationTarget(tabPosition) : this;
    }

    public boolean isEnabled() {
        NavigationManager navigation = NavigationManager.getInstance();
        return navigation != null ? navigation.getTabType(tabPosition).isHomeScreen() : true;
    }

    public void popTab() {
        NavigationManager navigation = NavigationManager.getInstance();
        // After clearTab succeeds, switches to the tab from getHistoryTab(-1), or to the one from
        // getHistoryTab(-2) when the former is this tab itself.
        if (navigation != null && navigation.clearTab(tabPosition)) {
            int first = navigation.getHistoryTab(-1);
            navigation.newTabNavigation(first != tabPosition ? first : navigation.getHistoryTab(-2));
        }
    }

    public void showFragment(MallcommFragment fm) {
        NavigationManager navigation = NavigationManager.getInstance();
        // The fragment receives this target before being handed to the tab, even when no
        // NavigationManager exists to show it.
        fm.setListData(this);
        if (navigation != null) {
            navigation.replaceTabFragment(tabPosition, fm);
        } else {
            Logger.error("Target", "Try to upload fragment, when NavigationManager is null.");
        }
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public MenuTitle getScreen() {
        return screen;
    }

    public void setScreen(MenuTitle screen) {
        this.screen = screen;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public boolean isKeepStack() {
        return keepStack;
    }

    public void setKeepStack(boolean keepStack) {
        this.keepStack = keepStack;
    }

    /**
     * Asks the screen on top of this target's tab to refresh.
     */
    public void post(RefreshEvent event) {
        NavigationManager navigation = NavigationManager.getInstance();
        if (navigation != null) {
            navigation.refreshTab(tabPosition);
        }
    }

    public void putIntoIntent(Intent intent) {
        intent.putExtra(KEY_TAB_POSITION, tabPosition);
    }
}
