package com.fenvaza.mallcomm;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.BottomBarController;
import com.fenvaza.mallcomm.Helpers.LoginHelper;
import com.fenvaza.mallcomm.Helpers.NavigationManager;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.api.managers.BottomBarViewManager;
import com.fenvaza.mallcomm.api.managers.CategoryManager;
import com.fenvaza.mallcomm.api.managers.MoreMenuManager;
import com.fenvaza.mallcomm.api.managers.StandardMenuManager;
import com.fenvaza.mallcomm.views.ActionBarButton;
import com.fenvaza.mallcomm.views.ActionBarView;

import app.change.MyProfileFragment;
import app.dashboard.DashboardPlusFragment;
import app.fragment.MallcommFragment;
import app.fragment.SettingsFragment;
import app.fragment.SubDashboardFragment;
import app.fragment.TabFragment;
import app.menu.MenuAdapter;
import app.menu2.LinkItem;
import app.menu2.MenuTitle;
import app.menu2.TabAction;
import app.model.Category;
import app.resources2.AnalyticsTracker;
import app.resources2.BaseActivity;
import app.resources2.DelayedAction;
import app.task.TaskScheduler;
import app.screens.FavouritesFragment;
import app.screens.NotificationsListFragment;
import app.task.AuthProfileTask;
import app.task.LoginTask;
import counts.CountManager;
import drawer.ActionType;
import events.ItemEvent;
import expandable.ExpandableAdapter;
import pages.BasePageFragment;
import search.SearchFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import tabbar.view.TabBarView;

/**
 * The main screen: the action bar, the side drawer, the tab content and the bottom tab bar. Only
 * one instance is live at a time (getInstance). It starts hidden behind a spinner, authenticates
 * the stored session, and LoginHelper then decides whether the content is shown.
 */
public class MainActivity extends BaseActivity {

    private static final String EXTRA_ACTION = "notification_action";

    private static MainActivity instance;

    private ActionBarView actionBarView;
    private TabBarView tabBarView;
    private BottomBarController bottomBarController;
    private View progressView;
    private MallcommFragment currentFragment;
    private boolean shellLoaded = false;
    private TabAction pendingAction;

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Opens the main screen as the only screen of the task, so the prelogin screens are dropped.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * A notification's tap opens the main screen, which then performs the notification's action.
     */
    public static PendingIntent createPendingIntent(TabAction action) {
        Context context = MallcommApplication.getInstance();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (action != null) {
            intent.putExtra(EXTRA_ACTION, action);
        }
        return PendingIntent.getActivity(context, action != null ? action.hashCode() : 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);

        actionBarView = findViewById(R.id.action_bar_view);
        progressView = findViewById(R.id.main_progress);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        // TabBarView has only a code constructor, so it is added to its frame here.
        tabBarView = new TabBarView(this);
        FrameLayout tabBarFrame = findViewById(R.id.tab_bar_container);
        tabBarFrame.addView(tabBarView);

        bottomBarController = new BottomBarController(tabBarView);
        // The tabs' badges show the counts of new items each time they are worked out.
        CountManager.getInstance().recounted.observe(this, done -> tabBarView.logState());
        NavigationManager.init(actionBarView, drawerLayout, bottomBarController);

        clearActionBar();
        pendingAction = readAction(getIntent());
        EventBus.getDefault().register(this);
        startAuthentication();
    }

    /**
     * A details page shows another row (or none): the actions it offers change with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemShown(ItemEvent event) {
        updateActionButtons(currentFragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TabAction action = readAction(intent);
        if (action != null) {
            pendingAction = action;
            if (LoginHelper.getInstance().isContentShown()) {
                performPendingAction();
            }
        }
        // The tap on the notification of a push kept while the main screen was away.
        if (LoginHelper.getInstance().isContentShown()) {
            DelayedAction.restore(this);
        }
    }

    private static TabAction readAction(Intent intent) {
        return intent != null ? intent.getParcelableExtra(EXTRA_ACTION) : null;
    }

    private void performPendingAction() {
        TabAction action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.perform(new NavigationTarget());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginHelper.getInstance().onResume();
    }

    /**
     * Plugin data kept on the device is sent again (at most once an hour) when the main screen
     * comes back; app alerts and the review prompt run on tab switches.
     */
    @Override
    public boolean shouldShowFeature(TaskScheduler.TaskType type) {
        return type == TaskScheduler.TaskType.PluginDataSubmit;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * The tab on screen handles back first (its own stack); the navigation then closes the drawer,
     * goes to the dashboard tab or asks to exit.
     */
    @Override
    public void onBackPressed() {
        Fragment tab = getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        if (tab instanceof TabFragment && ((TabFragment) tab).handleBackPressed()) {
            return;
        }
        NavigationManager navigation = NavigationManager.getInstance();
        if (navigation != null && shellLoaded) {
            navigation.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    // -- authentication and content --------------------------------------------------------

    /**
     * Checks the stored session with the server, then lets LoginHelper choose what is shown.
     */
    public void startAuthentication() {
        startRefreshing();
        runAuthTask(() -> LoginHelper.getInstance().navigateByContentState(this));
    }

    public void runAuthTask(LoginTask.LoginListener listener) {
        new AuthProfileTask(listener).execute();
    }

    public void checkAccountStatus() {
        startAuthentication();
    }

    /**
     * Continues the start after a step that paused it (a policy answered, a network issue, an
     * e-mail sent): the content state is resolved again.
     */
    public void requestPermissions() {
        stopRefreshing();
        LoginHelper.getInstance().navigateByContentState(this);
    }

    /**
     * Tells the server that the app is in use, once the content is about to be shown.
     */
    public void startUsage() {
        AnalyticsTracker.sendDeviceStatus2();
    }

    /**
     * Called by ContentRouter once content may be shown: the tabs and the side bar are fetched
     * (once per screen), then a delayed push action and a notification action are replayed.
     */
    public void showShell() {
        stopRefreshing();
        if (!shellLoaded) {
            shellLoaded = true;
            BottomBarViewManager.getInstance().fetchWith(response -> {
                if (response.getData() != null && !isFinishing()) {
                    bottomBarController.setTabBar(response.getData());
                }
                // After the first tab's screen is up (the tab is attached by a posted task).
                tabBarView.post(() -> {
                    DelayedAction.restore(this);
                    performPendingAction();
                });
            });
            StandardMenuManager.getInstance().fetch();
        } else {
            refreshContent();
        }
    }

    public void logout() {
        LogoutActivity.start(this);
        finish();
    }

    // -- refreshing ---------------------------------------------------------------------

    public void startRefreshing() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public void stopRefreshing() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    public void refreshContent() {
        if (currentFragment != null) {
            currentFragment.onRefresh();
        }
    }

    /**
     * While a picker or an upload runs, the screen shows the spinner.
     */
    public void pauseFragments() {
        startRefreshing();
    }

    public void resetFragments() {
        stopRefreshing();
        // The screen is shown afresh (its view made again and resumed), so it reloads what it shows,
        // such as the avatar after an upload.
        if (currentFragment != null && currentFragment.isAdded()) {
            MallcommFragment fragment = currentFragment;
            fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNowAllowingStateLoss();
            fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNowAllowingStateLoss();
        }
    }

    // -- bars ---------------------------------------------------------------------------

    /**
     * Hides the bottom bar (for example while the keyboard is up).
     */
    public void resetBottomBar() {
        tabBarView.setVisibility(View.GONE);
    }

    /**
     * Shows the bottom bar again and updates its badges.
     */
    public void refreshBottomBar() {
        tabBarView.setVisibility(View.VISIBLE);
        tabBarView.logState();
    }

    public void setCurrentFragment(MallcommFragment fragment) {
        currentFragment = fragment;
        boolean fullScreen = fragment != null && fragment.isFullScreen();
        actionBarView.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        tabBarView.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        updateLeftButton();
        updateActionButtons(fragment);
        if (fragment != null && fragment.isAdded()) {
            fragment.syncActionBar();
        }
    }

    /**
     * One action-bar button, with the action's icon, for each action the screen can handle now; a tap runs it there.
     * Icons (not text labels) leave the bar's centred title its room.
     */
    private void updateActionButtons(MallcommFragment fragment) {
        List<ActionBarButton.ActionBarButtonData> buttons = new ArrayList<>();
        if (fragment != null) {
            for (ActionMenu.ActionType type : ActionMenu.ActionType.values()) {
                if (fragment.canHandleAction(type)) {
                    int label = getResources().getIdentifier("action_" + type.name().toLowerCase(Locale.ROOT), "string", getPackageName());
                    ActionBarButton.ActionBarButtonData button = new ActionBarButton.ActionBarButtonData(label != 0 ? getString(label) : type.name(), type.getIconResId(), v -> {
                        fragment.handleAction(type);
                        // Posted: an action may change its state by posting (LiveData.postValue).
                        actionBarView.post(() -> updateActionButtons(fragment));
                    });
                    // A toggled action (an open search bar) shows its button selected.
                    button.selected = fragment instanceof BasePageFragment && ((BasePageFragment) fragment).isActionActive(type);
                    buttons.add(button);
                }
            }
        }
        actionBarView.showActionButtons(buttons);
    }

    private void updateLeftButton() {
        NavigationManager navigation = NavigationManager.getInstance();
        if (navigation == null) {
            actionBarView.hideLeft();
        } else if (navigation.isCurrentFragmentBusy()) {
            actionBarView.showLeft(new ActionBarButton.ActionBarButtonData(getString(R.string.action_back), R.drawable.ic_arrow_left, v -> onBackPressed()));
        } else if (navigation.isSideBarAvailable()) {
            actionBarView.showLeft(new ActionBarButton.ActionBarButtonData(getString(R.string.app_name), R.drawable.ic_menu_white_32dp, v -> navigation.toggleSideBar()));
        } else {
            actionBarView.hideLeft();
        }
    }

    /**
     * A screen title with a subtitle is shown as a two-line banner; the fragment then leaves the
     * bar alone.
     */
    public boolean showBanner(MenuTitle title) {
        if (title == null || !title.hasTitle() || !title.hasSubtitle()) {
            return false;
        }
        actionBarView.showTitleText(title.getTitle() + "\n" + title.getSubtitle());
        return true;
    }

    public void clearActionBar() {
        actionBarView.showLogoDrawable("main_logo", getString(R.string.app_name));
    }

    /**
     * The title "$LOGO$" stands for the logo.
     */
    public void setActionBarTitle(String title) {
        if ("$LOGO$".equals(title)) {
            clearActionBar();
        } else {
            actionBarView.showTitleText(title);
        }
    }

    // -- screens opened by the tab, menu and dashboard actions ------------------------------

    /**
     * The dashboard: the grid of the home category. The categories are fetched first when they are
     * not loaded yet.
     */
    public void addHomeFragment(NavigationTarget target) {
        Category home = CategoryManager.getInstance().findCategory(c -> c.getType().isHome());
        if (home != null) {
            target.showFragment(SubDashboardFragment.newInstance(home));
        } else {
            CategoryManager.getInstance().fetchWith(response -> {
                Category fetched = CategoryManager.getInstance().findCategory(c -> c.getType().isHome());
                if (fetched != null) {
                    target.showFragment(SubDashboardFragment.newInstance(fetched));
                } else {
                    ApiHelper.showContentNotFound(this, null, target);
                }
            });
        }
    }

    public void addProfileFragment(NavigationTarget target) {
        target.showFragment(new DashboardPlusFragment());
    }

    public void addContactsFragment(NavigationTarget target) {
        target.showFragment(new SideBarFragment());
    }

    public void addWebFragment(NavigationTarget target, String name) {
        MoreMenuFragment fragment = new MoreMenuFragment();
        fragment.setTitle(name);
        target.showFragment(fragment);
    }

    public void addCameraFragment(NavigationTarget target, String name) {
        target.showFragment(MyProfileFragment.newInstance(name));
    }

    public void addDetailFragment(NavigationTarget target, String name) {
        target.showFragment(FavouritesFragment.newInstance(name));
    }

    public void addListFragment(NavigationTarget target, String name) {
        target.showFragment(NotificationsListFragment.newInstance(name));
    }

    public void addSearchFragment(NavigationTarget target, String name) {
        target.showFragment(SearchFragment.newInstance(name));
    }

    public void addMediaFragment(NavigationTarget target) {
        target.showFragment(new SettingsFragment());
    }

    /**
     * Invite by contacts: the system share sheet with the app's store link.
     */
    public void addMapFragment(String name, NavigationTarget target) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, getStoreLink());
        startActivity(Intent.createChooser(send, name));
    }

    public void copyLinkToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), getStoreLink()));
        Toast.makeText(this, getStoreLink(), Toast.LENGTH_SHORT).show();
    }

    private String getStoreLink() {
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    /**
     * The side bar's links as a tab screen.
     */
    public static class SideBarFragment extends MallcommFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new ActionType(inflater.getContext()) {
                @Override
                public void onLinkClick(LinkItem link) {
                    link.isVisibleFor(getListData() != null ? getListData() : new NavigationTarget());
                }
            };
        }

        @Override
        public String getScreenName() {
            return "SIDE_BAR";
        }

        @Override
        public boolean canRefreshLong() {
            return false;
        }

        @Override
        public boolean isListEmpty() {
            return false;
        }

        @Override
        public boolean isRootScreen() {
            return true;
        }
    }

    /**
     * The more menu: the person's accounts, the header with the avatar and the menu list.
     */
    public static class MoreMenuFragment extends MallcommFragment {
        private MenuAdapter menuAdapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RecyclerView list = new RecyclerView(inflater.getContext());
            list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            menuAdapter = new MenuAdapter(inflater.getContext(), getListData() != null ? getListData() : new NavigationTarget());
            ExpandableAdapter expandManager = new ExpandableAdapter(null);
            // The header's arrow follows the account list (the first group) opening and closing.
            expandManager.setExpandStateListener((group, expanded, payload) -> {
                if (group == 0) menuAdapter.setExpanded(expanded);
            });
            list.setAdapter(expandManager.wrap(menuAdapter));
            expandManager.attachTo(list);
            menuAdapter.setMenuState(MoreMenuManager.getInstance().getCached(), null, null);
            return list;
        }

        @Override
        public void onRefresh() {
            MoreMenuManager.getInstance().fetchWith(response -> {
                if (menuAdapter != null && response.getData() != null) {
                    menuAdapter.setMenuState(response.getData(), null, null);
                }
            });
        }

        @Override
        public String getScreenName() {
            return "MORE_MENU";
        }

        @Override
        public boolean canRefreshLong() {
            return false;
        }

        @Override
        public boolean isListEmpty() {
            return false;
        }

        @Override
        public boolean isRootScreen() {
            return true;
        }
    }
}
