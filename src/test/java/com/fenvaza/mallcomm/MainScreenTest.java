package com.fenvaza.mallcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import android.widget.TextView;

import com.fenvaza.mallcomm.Badging.BadgeFrame;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.mallcommapp.savills.brightonmarina.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.change.MyProfileFragment;
import app.dashboard.DashboardPlusFragment;
import app.fragment.SubDashboardFragment;
import app.fragment.WebViewFragment;
import app.screens.FavouritesFragment;
import app.screens.ItemsListFragment;
import app.screens.MyEventsListFragment;
import app.screens.StoreListFragment;
import com.fenvaza.mallcomm.views.ActionBarButton;
import com.fenvaza.mallcomm.views.CenteringTextLayout;
import search.SearchFragment;

/**
 * The main screen's tabs, side menu and action bar, the more menu, switching the account.
 */
@Config(shadows = MainScreenTest.ProcessRestart.class, instrumentedPackages = "com.fenvaza.mallcomm")
public class MainScreenTest extends ShellDriver {

    /** Ending the process would end the test run: the restart is counted instead, and the test starts the app again. */
    @Implements(MallcommApplication.class)
    public static class ProcessRestart extends org.robolectric.shadows.ShadowApplication {
        public static int restarts;

        @Implementation
        protected static void restartProcess() {
            restarts++;
        }
    }

    /** The tab bar follows the stand-in's config, each tab keeps its stack, back goes home and then asks to exit. */
    @Test
    public void tabsFromTheConfigKeepTheirOwnStacks() throws Exception {
        // The stand-in's second tab becomes the News category, with a count badge and an icon the server holds.
        JSONArray tabs = server.getData().object("bottom_bar").getJSONArray("tabs");
        JSONObject directory = tabs.getJSONObject(1);
        tabs.put(1, new JSONObject().put("tab_label", "News").put("nav_label", "News").put("action_type", "PICKED").put("category_id", 2)
                .put("icon", "{host}/uk/cms/img/tab-news.png").put("badge_enable", 1).put("badge_type", "count"));
        try {
            MainActivity main = signInAnn();
            String[] labels = {"Home", "News", "Alerts", "Search", "More"};
            for (int i = 0; i < labels.length; i++) {
                assertEquals(labels[i], ((TextView) tab(i).findViewById(R.id.label)).getText().toString());
            }
            // Picasso hands loaded pictures over in batches, after a delay on the device's clock.
            waitFor(() -> {
                frames(100);
                return ((ImageView) tab(1).findViewById(R.id.icon)).getDrawable() != null;
            });
            // News has two items the person has not seen yet.
            waitFor(() -> ((BadgeFrame) tab(1).findViewById(R.id.badge_frame)).getBadgeCount() == 2);
            awaitScreen(DashboardPlusFragment.class);

            // The dashboard's News tile opens the list in the Home tab; the Search tab then has its own screen.
            clickText("News");
            awaitScreen(ItemsListFragment.class);
            tapTab(3);
            awaitScreen(SearchFragment.class);
            tapTab(0);
            awaitScreen(ItemsListFragment.class);
            assertTrue(actionButtons().contains("Search"));

            // Back pops the Home tab's stack, and the action bar follows the screen now shown.
            main.onBackPressed();
            awaitScreen(DashboardPlusFragment.class);
            assertFalse(actionButtons().contains("Search"));

            // From the root of another tab, back goes to the dashboard tab; there, it asks to exit.
            tapTab(1);
            awaitScreen(ItemsListFragment.class);
            main.onBackPressed();
            awaitScreen(DashboardPlusFragment.class);
            main.onBackPressed();
            waitForText("Do you want to leave Mallcomm?");
            clickText("Yes");
            assertTrue(main.isFinishing());
        } finally {
            tabs.put(1, directory);
        }
    }

    /** A config of six tabs, more than the bar has room for, still opens the main screen on its first tab. */
    @Test
    public void sixTabsStillOpenTheFirstTab() throws Exception {
        JSONArray tabs = server.getData().object("bottom_bar").getJSONArray("tabs");
        tabs.put(new JSONObject().put("tab_label", "News").put("nav_label", "News").put("action_type", "PICKED").put("category_id", 2));
        try {
            signInAnn();
            awaitScreen(DashboardPlusFragment.class);
        } finally {
            tabs.remove(tabs.length() - 1);
        }
    }

    /** The menu button opens the side menu of the stand-in's links; a link opens its screen; the bar follows. */
    @Test
    public void sideMenuAndActionBar() throws Exception {
        MainActivity main = signInAnn();
        awaitScreen(DashboardPlusFragment.class);
        // The dashboard's bar: the logo in place of its title ("$LOGO$"), the menu button on the left, its Refresh action.
        assertEquals(View.VISIBLE, main.findViewById(R.id.logo_image_frame).getVisibility());
        assertEquals(java.util.Arrays.asList("Mallcomm", "Refresh"), actionButtons());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        actionBar().getLeftButton().performClick();
        frames(1000);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        for (String link : new String[]{"Home", "Store directory", "My events", "Help"}) {
            assertTrue(link, screenText().contains(link));
        }
        clickTextIn(main.findViewById(R.id.drawer_container), "Store directory");
        frames(1000);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        awaitScreen(StoreListFragment.class);
        // A screen pushed on the tab: its title, a back button, its actions.
        waitFor(() -> actionButtons().equals(java.util.Arrays.asList("Back", "Refresh", "Search")));
        assertEquals(View.GONE, main.findViewById(R.id.logo_image_frame).getVisibility());
        assertEquals("Store directory", title());
        actionButton("Back").performClick();
        awaitScreen(DashboardPlusFragment.class);

        // The side menu's Help shows the help page: the app's set address (port 8089) names a page this stand-in serves.
        actionBar().getLeftButton().performClick();
        frames(1000);
        clickTextIn(main.findViewById(R.id.drawer_container), "Help");
        frames(1000);
        WebView page = awaitScreen(WebViewFragment.class).getView().findViewById(R.id.web_view);
        waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("http"));
        URL help = new URL(shadowOf(page).getLastLoadedUrl());
        try (InputStream in = new URL(server.getBaseUrl() + help.getPath()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Help</h1>"));
        }
        actionButton("Back").performClick();
        awaitScreen(DashboardPlusFragment.class);

        // The side menu's Home opens the centre's category grid under the home category's name.
        actionBar().getLeftButton().performClick();
        frames(1000);
        clickTextIn(main.findViewById(R.id.drawer_container), "Home");
        awaitScreen(SubDashboardFragment.class);
        assertEquals("Home", title());
    }

    /** The screen's action hooks are the action bar's buttons: a tap runs the action, a toggled one shows selected. */
    @Test
    public void actionBarButtonsRunTheScreensActions() {
        signInAnn();
        clickText("News");
        awaitScreen(ItemsListFragment.class);
        waitForText("Longer opening hours From 1 June");
        ActionBarButton search = actionButton("Search");
        assertFalse(search.isSelected());
        search.performClick();
        waitFor(() -> actionButton("Search").isSelected());
        actionButton("Search").performClick();
        waitFor(() -> !actionButton("Search").isSelected());
    }

    /** The more menu shows the stand-in's rows and the person's header; rows and the avatar open their screens. */
    @Test
    public void moreMenuRowsAndHeader() throws Exception {
        MainActivity main = signInAnn();
        tapTab(4);
        waitForText("Privacy statement");
        String text = screenText();
        assertTrue(text.contains("Ann Tester"));
        JSONArray rows = server.getData().object("more_menu").getJSONArray("menu_items");
        for (int i = 0; i < rows.length(); i++) {
            assertTrue(rows.getJSONObject(i).getString("text"), text.contains(rows.getJSONObject(i).getString("text")));
        }
        // Two accounts: the header's arrow offers the switch.
        assertEquals(View.VISIBLE, main.findViewById(R.id.arrowImageView).getVisibility());

        clickText("Favourites");
        awaitScreen(FavouritesFragment.class);
        main.onBackPressed();
        waitForText("My events");
        clickText("My events");
        awaitScreen(MyEventsListFragment.class);
        main.onBackPressed();
        waitForText("Ann Tester");
        main.findViewById(R.id.profile_image).performClick();
        awaitScreen(MyProfileFragment.class);
    }

    /** Tapping another account in the more menu makes it the active one at the stand-in and in the app. */
    @Test
    public void switchingTheAccountChangesTheSession() throws Exception {
        try {
            MainActivity main = signInAnn();
            assertEquals(11, SessionManager2.getInstance().activeAccount.localId);
            tapTab(4);
            waitForText("Ann Tester");
            clickText("Ann Tester");
            waitForText("Brighton Marina • Visitors");
            ProcessRestart.restarts = 0;
            clickTextIn(main.findViewById(R.id.contentContainer), "Brighton Marina • Visitors");
            waitFor(() -> ProcessRestart.restarts == 1);
            assertEquals(20, server.getData().findProfile(ANN).getInt("primary_localid"));

            // The app starts again on the visitor account.
            start();
            await(MainActivity.class);
            waitFor(() -> screen() != null);
            closeDialog();
            assertEquals(20, SessionManager2.getInstance().activeAccount.localId);
            tapTab(4);
            waitForText("Ann Tester");
            assertTrue(screenText().contains("Visitors"));
        } finally {
            server.getData().findProfile(ANN).put("primary_localid", 11);
        }
    }

    private String title() {
        return ((CenteringTextLayout) current().findViewById(R.id.title_text_layout)).getText().toString();
    }
}
