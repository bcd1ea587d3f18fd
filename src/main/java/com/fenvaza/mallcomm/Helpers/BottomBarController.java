package com.fenvaza.mallcomm.Helpers;

import app.menu2.Tab;
import app.menu2.TabBar;
import tabbar.view.TabBarView;

/**
 * Joins the bottom tab bar to NavigationManager. A tab's position in the bar is also its menu id
 * in the manager, so positions map to themselves. A tab tapped in the bar is switched to through
 * the manager; a tab chosen by code (selectTab) is selected in the bar first.
 */
public class BottomBarController implements TabBarView.TabListener {
    private final TabBarView tabBarView;
    private boolean configured = false;

    public BottomBarController(TabBarView tabBarView) {
        this.tabBarView = tabBarView;
        tabBarView.setOnTabListener(this);
    }

    /**
     * Registers the bar's tabs once with the manager, then shows the bar, which selects its
     * initial tab.
     */
    public void setTabBar(TabBar tabBar) {
        NavigationManager navigation = NavigationManager.getInstance();
        if (!configured && navigation != null) {
            configured = true;
            for (int i = 0; i < tabBar.getTabCount(); i++) {
                navigation.configureTab(i, i, tabBar.getTab(i));
            }
        }
        tabBarView.setTabBar(tabBar);
    }

    public void selectTab(int position) {
        if (position >= 0 && position < tabBarView.getTabCount()) {
            tabBarView.onTabSelected(position, true);
        }
    }

    @Override
    public boolean shouldSelectTab(int actualIndex, int visibleIndex, Tab tab) {
        return true;
    }

    @Override
    public boolean onTabReselected(int actualIndex, int visibleIndex, Tab tab) {
        return true;
    }

    /**
     * A reselected tab is rebuilt from its root.
     */
    @Override
    public void onTabChanged(int actualIndex, int visibleIndex, Tab tab, boolean refreshContent) {
        NavigationManager navigation = NavigationManager.getInstance();
        if (navigation == null) {
            return;
        }
        if (refreshContent) {
            navigation.forceSelectTab(visibleIndex);
        } else {
            navigation.selectTab(visibleIndex);
        }
    }
}
