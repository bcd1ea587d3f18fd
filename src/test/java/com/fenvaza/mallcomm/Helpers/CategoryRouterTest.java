package com.fenvaza.mallcomm.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.viewpager.widget.ViewPager;

import com.fenvaza.mallcomm.Badging.BadgeFrame;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.QrReader.ScanningActivity;
import com.fenvaza.mallcomm.ShellDriver;
import com.fenvaza.mallcomm.WebViewActivity;
import com.fenvaza.mallcomm.api.managers.CategoryManager;
import com.fenvaza.mallcomm.api.managers.DashboardManager;
import com.mallcommapp.savills.brightonmarina.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import api.ApiResponse;
import app.dashboard.DashboardPlusFragment;
import app.document.DocumentItemFragment;
import app.foodordering.FoodOrderHistoryFragment;
import app.fragment.EmptyFragment;
import app.fragment.MallcommFragment;
import app.fragment.SubDashboardFragment;
import app.fragment.WebViewFragment;
import app.menu2.StoreList;
import app.model.Category;
import app.pages.ui.ListPagerFragment;
import app.screens.ItemsCarouselFragment;
import app.screens.ItemsListFragment;
import app.screens.MyEventsListFragment;
import app.screens.StoreListFragment;
import app.ui.StaffCardFragment;
import awards.AwardsFragment;
import details.ItemDetailFragment;
import standin.server.StandinServer;

/**
 * The dashboard of tiles, the category grid, and the router that opens a category by its type.
 */
public class CategoryRouterTest extends ShellDriver {

    /** What ApiHelper.showCategory's switch names for each type the stand-in's categories have. */
    private static final Map<String, Object> OPENS = new HashMap<>();

    static {
        OPENS.put("segue_sub", SubDashboardFragment.class);
        for (String list : new String[]{"segue_home_list", "segue_offers", "segue_events_categorised", "segue_jobs_categorised",
                "segue_standard_categorised", "segue_listing"}) {
            OPENS.put(list, ItemsListFragment.class);
        }
        OPENS.put("segue_feed", ItemsListFragment.class); // the Cinema feed's view type is a list
        OPENS.put("segue_carousel", ItemsCarouselFragment.class);
        OPENS.put("segue_my_events", MyEventsListFragment.class);
        OPENS.put("segue_store_list", StoreListFragment.class);
        OPENS.put("segue_item_detail", ItemDetailFragment.class);
        OPENS.put("segue_awards", AwardsFragment.class);
        OPENS.put("segue_staff_card", StaffCardFragment.class);
        OPENS.put("app_ordering", FoodOrderHistoryFragment.class);
        OPENS.put("segue_qr_scanner", ScanningActivity.class);
        OPENS.put("segue_web_activity", WebViewActivity.class);
        OPENS.put("segue_browser", Intent.ACTION_VIEW);
        OPENS.put("segue_link", Intent.ACTION_VIEW);
        OPENS.put("segue_awards_received", "the award dialog");
        // Every other type is web content: a page, or a document where the address is one.
        for (String web : new String[]{"segue_web", "segue_web_list", "segue_plugin", "segue_plugin_event_list", "segue_plugin_panic_button",
                "app_favourites", "app_notifications", "app_search"}) {
            OPENS.put(web, WebViewFragment.class);
        }
    }

    /**
     * Dashboard Plus shows the stand-in's tiles with their size, the carousel pages, a pull fetches again, a tap
     * on a tile opens its category.
     */
    @Test
    public void dashboardPlusTilesRefreshAndOpen() throws Exception {
        JSONArray tiles = server.getData().table("dashboard");
        try {
            MainActivity main = signInAnn();
            DashboardPlusFragment dashboard = awaitScreen(DashboardPlusFragment.class);
            for (int i = 0; i < tiles.length(); i++) {
                assertTrue(tiles.getJSONObject(i).getString("title"), screenText().contains(tiles.getJSONObject(i).getString("title")));
            }
            // The tiles share the visible height of the screen, each with its size.
            GridLayout grid = dashboard.getView().findViewById(R.id.gridLayout);
            assertEquals(((View) grid.getParent()).getHeight(), grid.getHeight());
            for (int i = 0; i < grid.getChildCount(); i++) {
                assertTrue("tile " + i, grid.getChildAt(i).getWidth() > 0 && grid.getChildAt(i).getHeight() > 0);
            }
            // A tile added at the stand-in shows after a pull.
            tiles.put(new JSONObject(tiles.getJSONObject(5).toString()).put("title", "Jobs board")
                    .put("action", new JSONObject().put("type", "PICKED").put("category_id", 5))
                    .put("start", new JSONObject().put("x", 0).put("y", 5)).put("end", new JSONObject().put("x", 1).put("y", 5)));
            assertFalse(screenText().contains("Jobs board"));
            pullDown(dashboard.getView().findViewById(R.id.swipeRefreshLayout));
            waitForText("Jobs board");
            // The Latest tile pages through the stand-in's notifications, one page every five seconds (pulling is for its first page only).
            ViewPager pager = awaitScreen(DashboardPlusFragment.class).getView().findViewById(R.id.viewPager);
            waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1 && pager.getVisibility() == View.VISIBLE);
            assertEquals(3, pager.getAdapter().getCount()); // as many as the tile asks for
            assertEquals(0, pager.getCurrentItem());
            for (int page : new int[]{1, 2, 0, 1}) {
                frames(5050);
                assertEquals(page, pager.getCurrentItem());
            }
            // A tap on the page shown opens the notifications at its item.
            View shown = null;
            for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).getId() == 1) shown = pager.getChildAt(i);
            String item = ((TextView) shown.findViewById(R.id.bodyTextView)).getText().toString();
            shown.performClick();
            awaitScreen(ListPagerFragment.class);
            waitForText(item);
            main.onBackPressed();
            awaitScreen(DashboardPlusFragment.class);

            // A tap at the tile's place on the screen opens its category.
            grid = awaitScreen(DashboardPlusFragment.class).getView().findViewById(R.id.gridLayout);
            tapAt(grid.getChildAt(grid.getChildCount() - 1));
            ItemsListFragment jobs = awaitScreen(ItemsListFragment.class);
            assertEquals(5, jobs.getCategory().id);
        } finally {
            while (tiles.length() > 7) tiles.remove(7);
        }
    }

    /** With no network, the dashboard's tiles come from the copy kept of the server's last answer. */
    @Test
    public void dashboardTilesComeFromTheKeptCopyWhenOffline() throws Exception {
        signInAnn();
        awaitScreen(DashboardPlusFragment.class);
        DashboardManager.getInstance().clearCache(); // as after a restart of the app
        DebugTracer.getInstance().setApiUrl("http://127.0.0.1:1/uk/api");
        List<ApiResponse<StoreList>> got = new ArrayList<>();
        DashboardManager.getInstance().fetchWith(got::add);
        waitFor(() -> !got.isEmpty());
        assertTrue(got.get(0).isSuccess());
        assertEquals(server.getData().table("dashboard").length(), got.get(0).getData().getItems().size());
    }

    /**
     * Coming back to the dashboard fetches its notifications again only once the last fetch is five minutes old (the
     * dashboard's clock is the device's, which the test moves on).
     */
    @Test
    @Config(instrumentedPackages = "app.dashboard")
    public void dashboardNotificationsRefreshAfterFiveMinutes() throws Exception {
        JSONArray items = server.getData().table("items");
        try {
            signInAnn();
            ViewPager pager = awaitScreen(DashboardPlusFragment.class).getView().findViewById(R.id.viewPager);
            waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
            items.put(new JSONObject().put("id", 190).put("categoryid", 2).put("stream_type", "news").put("title", "Regatta this weekend")
                    .put("subtitle", "Moorings close early").put("content", "<p>Races from 10:00.</p>").put("publishdate", "2030-06-01 09:00:00")
                    .put("createddate", "2030-06-01 09:00:00").put("modifieddate", "2030-06-01 09:00:00"));

            tapTab(3);
            tapTab(0);
            awaitScreen(DashboardPlusFragment.class);
            Thread.sleep(500); // time enough for a fetch, were one made
            frames(1000);
            assertFalse(screenText().contains("Regatta this weekend"));

            tapTab(3);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(5));
            tapTab(0);
            awaitScreen(DashboardPlusFragment.class);
            waitForText("Regatta this weekend");
        } finally {
            if (items.getJSONObject(items.length() - 1).getInt("id") == 190) items.remove(items.length() - 1);
        }
    }

    /**
     * The side menu's Home shows the centre's category grid, nine a page, with badges, and Home's alert once; a
     * tile opens its category.
     */
    @Test
    public void subDashboardGridWithBadgesOpensCategory() throws Exception {
        JSONObject homeCategory = server.getData().findCategory(1);
        homeCategory.put("alert_title", "Marina notice").put("alert_message", "Pontoon C is closed.");
        try {
            MainActivity main = signInAnn();
            actionBar().getLeftButton().performClick();
            frames(1000);
            clickTextIn(main.findViewById(R.id.drawer_container), "Home");
            SubDashboardFragment home = awaitScreen(SubDashboardFragment.class);
            waitForText("Pontoon C is closed.");
            clickText("OK");
            ViewPager pager = home.getView().findViewById(R.id.viewPager);
            waitFor(() -> pager.findViewWithTag("MyGridView0") != null);

            // Home's visible children at the stand-in, in their order.
            List<String> children = new ArrayList<>();
            JSONArray categories = server.getData().table("categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject json = categories.getJSONObject(i);
                if (json.optInt("parent_category_id") == 1 && json.optInt("hidden") == 0) children.add(json.getString("name"));
            }
            assertEquals((children.size() + 8) / 9, pager.getAdapter().getCount());
            GridView grid = pager.findViewWithTag("MyGridView0");
            waitFor(() -> grid.getChildCount() == 9);
            for (int i = 0; i < 9; i++) {
                assertEquals(children.get(i), ((TextView) grid.getChildAt(i).findViewById(R.id.iconText)).getText().toString());
            }
            // Ann has read none of the two news and the one offer.
            waitFor(() -> badge(grid, 0).getBadgeCount() == 2);
            assertEquals(1, badge(grid, 1).getBadgeCount());

            // The last page holds the rest; its third tile is the list at that place in Home's children.
            int last = pager.getAdapter().getCount() - 1;
            pager.setCurrentItem(last);
            waitFor(() -> pager.findViewWithTag("MyGridView" + last) != null);
            GridView rest = pager.findViewWithTag("MyGridView" + last);
            waitFor(() -> rest.getChildCount() == children.size() - 9 * last);
            assertEquals(children.get(9 * last + 2), ((TextView) rest.getChildAt(2).findViewById(R.id.iconText)).getText().toString());
            rest.performItemClick(rest.getChildAt(2), 2, 2);
            ItemsListFragment list = awaitScreen(ItemsListFragment.class);
            assertEquals(children.get(9 * last + 2), list.getTitle());

            // Back on Home: its alert does not show again.
            main.onBackPressed();
            awaitScreen(SubDashboardFragment.class);
            frames(500);
            assertNull(dialog());
        } finally {
            homeCategory.remove("alert_title");
            homeCategory.remove("alert_message");
        }
    }

    private static BadgeFrame badge(GridView grid, int cell) {
        return (BadgeFrame) grid.getChildAt(cell).findViewById(R.id.iconShape).getParent();
    }

    /**
     * A tile opens a category by its type; its alert shows once; Featured shows its item; a category Ann may not
     * see, a tile that names nothing, and an item while the server is unreachable show their screens.
     */
    @Test
    public void categoryScreensAlertAndEmptyStates() throws Exception {
        JSONArray tiles = server.getData().table("dashboard");
        JSONArray categories = server.getData().table("categories");
        JSONObject account = server.getData().findProfile(ANN).getJSONArray("accounts").getJSONObject(0);
        tiles.put(tile("Members area", new JSONObject().put("type", "PICKED").put("categoryid", 40), 5)); // the older key
        tiles.put(tile("Lost page", new JSONObject().put("type", "PICKED"), 6));
        tiles.put(tile("Summer season", new JSONObject().put("type", "PICKED").put("category_id", 2).put("stream_id", 101), 7));
        tiles.put(tile("Featured", new JSONObject().put("type", "PICKED").put("category_id", 18), 8));
        // A category outside the tree the app holds, for approved people only.
        categories.put(new JSONObject().put("id", 40).put("type", "segue_home_list").put("name", "Members area").put("parent_category_id", 99)
                .put("approved_users_only", 1));
        try {
            MainActivity main = signInAnn();
            awaitScreen(DashboardPlusFragment.class);

            // Offers: its list, with the category's alert; back from an offer, the alert does not show again.
            clickText("Offers");
            waitForText("Show the QR code at the till.");
            assertTrue(screenText().contains("Staff offers"));
            clickText("OK");
            ItemsListFragment offers = awaitScreen(ItemsListFragment.class);
            assertEquals(3, offers.getCategory().id);
            waitForText("20% off coffee");
            clickText("20% off coffee");
            waitFor(() -> screen() != offers && screen().isResumed());
            frames(500);
            closeDialog(); // the offer's own screen is of the category too, and shows its alert once as well
            main.onBackPressed();
            waitFor(() -> screen() == offers && offers.isResumed());
            frames(500);
            assertNull(screenText(), dialog());
            main.onBackPressed();
            awaitScreen(DashboardPlusFragment.class);

            // No longer approved: the category the app fetches by its id is not Ann's to see.
            account.put("approved", 0);
            clickText("Members area");
            awaitScreen(EmptyFragment.class);
            waitForText("You do not have permission to view this content.");
            account.put("approved", 1);
            main.onBackPressed();
            awaitScreen(DashboardPlusFragment.class);

            // Featured stands for one item: the category's own.
            clickText("Featured");
            awaitScreen(ItemDetailFragment.class);
            waitForText("Boat tours and live music all day on the boardwalk.");
            main.onBackPressed();
            awaitScreen(DashboardPlusFragment.class);

            clickText("Lost page");
            awaitScreen(EmptyFragment.class);
            waitForText("This content could not be found.");
            main.onBackPressed();
            awaitScreen(DashboardPlusFragment.class);

            int port = server.getPort();
            server.stop();
            try {
                clickText("Summer season");
                awaitScreen(EmptyFragment.class);
                waitForText("No internet connection");
            } finally {
                server = StandinServer.start(port);
            }
        } finally {
            account.put("approved", 1);
            while (server.getData().table("dashboard").length() > 7) server.getData().table("dashboard").remove(7);
            JSONArray now = server.getData().table("categories");
            if (now.getJSONObject(now.length() - 1).getInt("id") == 40) now.remove(now.length() - 1);
        }
    }

    private static JSONObject tile(String title, JSONObject action, int row) throws Exception {
        return new JSONObject().put("title", title).put("text", "").put("icon", "").put("img", "")
                .put("colour", new JSONObject().put("icon", "#FFFFFF").put("icon_background", "#0B3954").put("background", "#E3F2FD").put("text", "#000000"))
                .put("action", action).put("start", new JSONObject().put("x", 0).put("y", row)).put("end", new JSONObject().put("x", 1).put("y", row));
    }

    /** The type routing (SegueKey's order is the switch's): each of the stand-in's categories opens what its type names. */
    @Test
    public void eachCategoryOpensTheScreenOfItsType() throws Exception {
        MainActivity main = signInAnn();
        JSONArray categories = server.getData().table("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject json = categories.getJSONObject(i);
            String type = json.getString("type");
            Category category = CategoryManager.getInstance().getCategoryById(json.getInt("id"));
            assertNotNull(json.toString(), category);
            Object expected = json.optString("url").endsWith(".pdf") ? DocumentItemFragment.class : OPENS.get(type);
            assertNotNull("no expectation for " + type, expected);

            MallcommFragment before = screen();
            ApiHelper.showCategory(main, category.name, category, new NavigationTarget(), null);
            idle();
            if (expected instanceof Class && MallcommFragment.class.isAssignableFrom((Class<?>) expected)) {
                Class<?> screen = (Class<?>) expected;
                waitFor(() -> screen() != before && screen.isInstance(screen()));
            } else if (expected instanceof Class) {
                assertEquals(type, ((Class<?>) expected).getName(), started().getComponent().getClassName());
            } else if (expected.equals(Intent.ACTION_VIEW)) {
                Intent view = started();
                assertEquals(type, Intent.ACTION_VIEW, view.getAction());
                assertEquals(type, json.getString("url").replace("{host}", server.getBaseUrl()), view.getDataString());
            } else {
                waitFor(() -> dialog() != null);
            }
            closeDialog();
        }
    }
}
