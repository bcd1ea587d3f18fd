/*
 * Singleton that drives tab navigation in MainActivity; init must run before getInstance returns
 * anything but null. configureTab registers each tab, and selectTab or forceSelectTab map a menu
 * item id to a position, record it in a short history and show that tab's TabFragment. Fragments
 * are held by weak references and rebuilt when collected. showFragment saves the outgoing
 * fragment's state and posts attachFragment, which replaces the content container synchronously
 * and updates currentFragment. onBackPressed closes the drawer first, then returns to the
 * dashboard tab, or offers to exit when already there.
 */
package com.fenvaza.mallcomm.Helpers;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.api.managers.BottomBarViewManager;
import com.fenvaza.mallcomm.api.managers.MoreMenuManager;
import com.fenvaza.mallcomm.views.ActionBarView;

import app.fragment.MallcommFragment;
import app.fragment.TabFragment;
import app.menu2.Tab;
import app.menu2.TabActionType;
import app.task.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class NavigationManager {
    /**
     * Replaced on every init call; getInstance returns null until the first one.
     */
    private static NavigationManager instance;
    private NavDrawerHelper drawerController;

    /**
     * One map holds both directions: menu item id to position and position to menu item id. For
     * example, configureTab(7001, 2, tab) stores 7001→2 and 2→7001, so switchTab(7001) resolves to
     * position 2.
     */
    private HashMap<Integer, Integer> tabPositions;
    private HashMap<TabActionType, Integer> tabIndexByType;

    private ArrayList<WeakReference<TabFragment>> tabFragments;
    private ArrayList<Tab> tabs;

    private BottomBarController tabListener;
    private TabFragment currentFragment;
    /**
     * -1 until the first tab is shown, so the first selection of any position counts as a change.
     */
    private int currentPosition = -1;

    /**
     * Bounded list of visited positions; one entry is dropped only once the size exceeds 10, so it
     * holds at most 11.
     */
    private List<Integer> history = new LinkedList<Integer>();

    private NavigationManager(ActionBarView actionBarView, DrawerLayout drawerLayout, BottomBarController tabListener) {
        this.drawerController = new NavDrawerHelper(actionBarView, drawerLayout);
        this.tabPositions = new HashMap<>();
        this.tabIndexByType = new HashMap<>();
        this.tabs = new ArrayList<>();
        this.tabFragments = new ArrayList<>();
        this.tabListener = tabListener;
    }

    public static synchronized NavigationManager getInstance() {
        return instance;
    }

    /**
     * Returns true and records the position only when it differs from the current one; selecting
     * the same tab again leaves the history unchanged.
     */
    private boolean updateHistory(int newTabPosition) {
        if (currentPosition != newTabPosition) {
            currentPosition = newTabPosition;

            if (history.size() > 10) {
                history.remove(0);
            }
            history.add(newTabPosition);

            return true;
        }
        return false;
    }

    /**
     * Does nothing without a live MainActivity, when asked for the fragment already shown, or when
     * given null.
     */
    private synchronized void showFragment(TabFragment fragment) {
        final MainActivity activity = MainActivity.getInstance();

        if (activity != null) {
            if (currentFragment == fragment) {
                Logger.warn("NavigationManager", "TabFragment already open.");
            } else if (fragment == null) {
                Logger.warn("NavigationManager", "Someone was trying to open null fragment.");
            } else {
                Logger.debug("NavigationManager", "TabFragment changing to: " + fragment.getScreenName());

                if (currentFragment != null) {
                    Logger.debug("NavigationManager", "TabFragment save sate of: " + currentFragment.getScreenName());

                    // The bundle is local and dropped afterwards; persistent state relies on
                    // saveState.
                    android.os.Bundle outState = new android.os.Bundle();

                    currentFragment.onSaveInstanceState(outState);
                    currentFragment.saveState();
                }

                // The attach is posted to the current thread's Handler, so it runs on a later pass
                // of the message loop and not inside this call.
                new android.os.Handler().post(() -> attachFragment(fragment, activity));
            }
        }
    }


    /**
     * Picks the first tab whose state opens home; when none does, the problem is reported and 0 is
     * used.
     */
    private int findDashboardTab() {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).state.opensHome()) {
                return i;
            }
        }

        MallcommApplication.reportException(new Error("App has no dashboard"));
        return 0;
    }

    public static synchronized NavigationManager init(ActionBarView actionBarView, DrawerLayout drawerLayout, BottomBarController tabListener) {
        instance = new NavigationManager(actionBarView, drawerLayout, tabListener);

        return instance;
    }

    /**
     * Returns null when the slot holds no reference, and a new fragment when the old one was
     * collected; indexes outside tabFragments throw.
     */
    private TabFragment getTabFragment(int position, boolean alwaysReset) {
        if (tabFragments.get(position) != null) {
            TabFragment tabFragment = tabFragments.get(position).get();

            if (tabFragment != null) {
                //reset if forced
                if (alwaysReset) {
                    // A forced reset is dropped when the live fragment has back navigation
                    // enabled, so that fragment is kept.
                    alwaysReset = !tabFragment.isBackEnabled();
                }

                return alwaysReset ? createTabFragment(position) : tabFragment;
            } else {
                return createTabFragment(position);
            }
        }

        return null;
    }

    private void attachFragment(TabFragment tabFragment, MainActivity activity) {
        // The tag pairs position and screen name; for example, position 2 with screen name
        // "Offers" gives "2:Offers", which also names the back stack entry.
        String tag = currentPosition + ":" + tabFragment.getScreenName();

        Logger.debug("NavigationManager", "TabFragment history tag with position: " + tag);

        tabFragment.setLogTag(tag);

        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.contentContainer, tabFragment, tabFragment.getScreenName());
        fragmentTransaction.addToBackStack(tabFragment.getLogTag());
        fragmentTransaction.commit();
        // Running pending transactions makes the replace complete before currentFragment and the
        // activity's current fragment are updated.
        fragmentManager.executePendingTransactions();

        currentFragment = tabFragment;
        activity.setCurrentFragment(tabFragment.getTopFragment());
    }


    private void switchTab(int position, boolean alwaysReset) {
        if (drawerController.isDrawerOpen()) {
            drawerController.closeDrawer();
        }

        Integer newPosition = tabPositions.get(position);

        // Goes ahead when the argument maps to a new position, or whenever forced; a forced call
        // with an unmapped argument reuses currentPosition.
        if ((newPosition != null && updateHistory(newPosition)) || alwaysReset) {
            //Change UI with the tab item
            TabFragment tabFragment = getTabFragment(currentPosition, alwaysReset);
            showFragment(tabFragment);

            // The reviews task is tried only when the app alerts task did not run.
            if (!TaskScheduler.runTaskIfDue(TaskScheduler.TaskType.AppAlertsTask, MainActivity.getInstance())) {
                TaskScheduler.runTaskIfDue(TaskScheduler.TaskType.Reviews, MainActivity.getInstance());
            }

            //Check Login when switching tabs
            LoginHelper.getInstance().onStart();
        }
    }


    /**
     * Removing and then inserting at the same index keeps every other tab's fragment at its
     * position.
     */
    private TabFragment createTabFragment(int position) {
        //Destroy the fragment
        tabFragments.remove(position);

        //Create the fragment
        TabFragment tabFragment = new TabFragment();
        tabFragment.setContainerId(position);
        tabFragment.setMenuChild(tabs.get(position));
        tabFragments.add(position, new WeakReference<>(tabFragment));

        return tabFragment;
    }

    NavigationTarget newTabNavigation(int position) {
        // The listener is asked to select only a non-negative position other than the current one;
        // a target is returned in every case.
        if (position >= 0 && position != currentPosition) {
            tabListener.selectTab(position);
        }

        return new NavigationTarget(position);
    }

    public boolean isSideBarAvailable() {
        return !isCurrentFragmentBusy() && isTabEnabled(currentPosition) &&
                (DeviceUtils.hasTabbedSideBar() ||
                        DeviceUtils.hasTabbedSideBarMenu() ||
                        DeviceUtils.hasDrawerSideBar() ||
                        DeviceUtils.hasPanelSideBar() ||
                        DeviceUtils.hasListSideBar() ||
                        DeviceUtils.hasGridSideBar() ||
                        DeviceUtils.hasOverlaySideBar()) &&
                !(BottomBarViewManager.getInstance().containsItem(TabActionType.SIDE_BAR) ||
                        MoreMenuManager.getInstance().hasItem(TabActionType.SIDE_BAR));
    }

    /**
     * Reuses the tab's live fragment, or rebuilds it if it was collected.
     */
    void replaceTabFragment(int position, MallcommFragment fragment) {
        Logger.debug("Target", "Try to change fragment in Tab: " + position + " with Fragment: " + fragment.getScreenName());

        TabFragment tabFragment = getTabFragment(position, false);
        if (tabFragment != null) {
            tabFragment.changeFragment(fragment);
        } else {
            Logger.debug("Target", "Couldn't find TabFragment for positions: " + position);
        }
    }

    /**
     * tabFragments is appended to while tabs is inserted at position, so calling with positions 0,
     * 1, 2 in order keeps both lists indexed by position.
     */
    void configureTab(int menuItemId, int position, Tab tabState) {
        Logger.debug("", "Configure TabFragment[" + position + "]: " + menuItemId);

        this.tabPositions.put(menuItemId, position);

        //Match the order of menu items with tab by using this indirect method
        this.tabPositions.put(position, menuItemId);
        this.tabIndexByType.put(tabState.state.type, position);

        final TabFragment tabFragment = new TabFragment();
        tabFragment.setContainerId(position);
        tabFragment.setMenuChild(tabState);

        this.tabFragments.add(new WeakReference<>(tabFragment));
        this.tabs.add(position, tabState);
    }

    void refreshTab(int position) {
        // Positions outside tabFragments are ignored, as is a tab with no top fragment.
        TabFragment tabFragment = position >= 0 && position < tabFragments.size() ? getTabFragment(position, false) : null;
        MallcommFragment top = tabFragment != null ? tabFragment.getTopFragment() : null;
        if (top != null) {
            top.onRefresh();
        }
    }

    TabActionType getTabType(int tab) {
        // Positions past the end give TabActionType.NULL instead of throwing.
        if (tabs.size() > tab) {
            final Tab tabState = tabs.get(tab);

            if (tabState != null) {
                return tabState.state.type;
            }
        }

        return TabActionType.NULL;
    }

    /**
     * steps 0 gives the latest entry and negative steps go back; for history [0, 3, 1], steps -1
     * gives 3, -2 gives 0, and -3 or any positive value gives -1.
     */
    public int getHistoryTab(int steps) {
        if (steps <= 0 && history.size() + steps > 0)
            return history.get(history.size() + steps - 1);

        return -1;
    }

    int getTabPosition(TabActionType tabType) {
        // Unregistered types fall back to position 0.
        return tabIndexByType.containsKey(tabType) ? tabIndexByType.get(tabType) : 0;
    }

    /**
     * A tab counts as enabled only when its state opens home, the same test findDashboardTab uses.
     */
    public boolean isTabEnabled(int tab) {
        return tabs.get(tab).state.opensHome();
    }

    /**
     * Steps are tried in order: an open drawer is closed first. A fragment with a custom toolbar
     * then swallows the press. Otherwise the exit dialog is shown on the dashboard tab, or the
     * dashboard tab is selected.
     */
    public void onBackPressed() {
        Logger.debug("NavigationManager", "onBackPressed()");

        if (drawerController.isDrawerOpen()) {
            drawerController.closeDrawer();
            return;
        }

        if (currentFragment != null && currentFragment.usesCustomToolbar()) {
            return;
        }

        Logger.warn("NavigationManager", "No more fragments in the history.");

        final int rootPosition = findDashboardTab();

        if (rootPosition == currentPosition) {
            final MainActivity activity = MainActivity.getInstance();

            if (activity != null) {
                AlertDialogs.showExitDialog(activity);
            }
        } else {
            tabListener.selectTab(rootPosition);
        }
    }

    public void toggleSideBar() {
        // Tabbed side bar styles open the side bar as a navigation action on the current tab;
        // every other style toggles the drawer.
        if (DeviceUtils.hasTabbedSideBar() || DeviceUtils.hasTabbedSideBarMenu()) {
            TabActionType.SIDE_BAR.navigate(getCurrentTabNavigation(), null, 0, 0);
        } else {
            drawerController.toggleDrawer();
        }
    }

    public void updateTitle(String title) {
        // Asks every live TabFragment to pop back to the entry tagged with the given string;
        // collected references are skipped.
        for (WeakReference<TabFragment> tabFragment : tabFragments) {
            TabFragment ref = tabFragment.get();

            if (ref != null) {
                ref.popToTag(title);
            }
        }
    }

    public void dispatchFragmentResult(Fragment fragment) {
        for (WeakReference<TabFragment> tabFragment : tabFragments) {
            TabFragment ref = tabFragment.get();

            // The fragment is added only to the TabFragment that is its parent.
            if (ref != null && fragment.getParentFragment() == ref) {
                ref.addFragment(fragment);
            }
        }
    }

    boolean clearTab(int tabPosition) {
        // Acts only on the current tab whose TabFragment has no top fragment; clearing the
        // reference makes the next lookup build a fresh TabFragment.
        if (currentPosition == tabPosition && currentFragment != null && currentFragment.getTopFragment() == null) {
            tabFragments.get(tabPosition).clear();
            onBackPressed();
            return true;
        }

        return false;
    }

    /**
     * Navigates to the dashboard tab and selects it when it is not already current, instead of
     * returning the tab now shown.
     */
    public NavigationTarget getCurrentTab() {
        final int rootPosition = findDashboardTab();
        return newTabNavigation(rootPosition);
    }

    public boolean isCurrentFragmentBusy() {
        // Busy means the current TabFragment has its own back stack, which also hides the side
        // bar.
        return currentFragment != null && currentFragment.hasBackStack();
    }

    int getCurrentPosition() {
        return currentPosition;
    }

    public NavigationTarget getCurrentTabNavigation() {
        return new NavigationTarget(getCurrentPosition());
    }

    /**
     * Normal selection keeps an existing fragment and ignores a repeat of the current position.
     */
    public void selectTab(int position) {
        switchTab(position, false);
    }

    /**
     * Forced selection rebuilds the tab's fragment unless that fragment has back navigation
     * enabled, and runs even when the position is already current.
     */
    public void forceSelectTab(int position) {
        switchTab(position, true);
    }
}
