package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.fenvaza.mallcomm.DataBaseWithORM.DBFavourite;
import com.fenvaza.mallcomm.DataBaseWithORM.DBRead;
import com.fenvaza.mallcomm.WebViewActivity;
import com.mallcommapp.savills.brightonmarina.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import app.events.NotificationActions;

/**
 * The rules the content jobs rest on: tag filters and refine, search narrowing, empty states and pull to refresh,
 * a row's tap, the read mark, and the details page's variants and buttons.
 */
public class ContentRulesTest extends ContentDriver {

    /** Tag tabs narrow a list to the tapped tag, and tapping the tab again (or "All") shows everything again. */
    @Test
    public void tagTabsNarrowTheList() {
        home();
        tap("News");
        waitForText("All\nshop\nfood\n");
        tap("shop");
        assertTrue(screenText().contains("Summer season opens"));
        assertFalse(screenText().contains("New parking rules"));
        tap("food");
        assertFalse(screenText().contains("Summer season opens"));
        tap("food");
        assertTrue(screenText().contains("New parking rules"));

        tab(1);
        tap("Offers");
        waitForText("20% off coffee");
        // The offers' own "All" option stands for the group: no second one.
        waitForText("Offers\nAll\nShop\nFood\n");
        tap("Shop");
        assertFalse(screenText().contains("20% off coffee"));
        tap("All");
        assertTrue(screenText().contains("20% off coffee"));
    }

    /** Refine opens the tags in a popup (list_refine_popup_menu) or in place, and they narrow the list. */
    @Test
    public void refineShowsTagsInPopupOrInPlace() {
        home();
        tap("Events");
        waitForText("Boat show preview");
        assertFalse(screenText().contains("\nmusic\n"));
        tap("Refine");
        waitForText("Show all\nfood\nmusic\n");
        tap("food");
        assertFalse(screenText().contains("Boat show preview"));
        tap("Show all");
        assertTrue(screenText().contains("Boat show preview\n"));

        tab(2);
        waitForText("Centre Management");
        assertFalse(screenText().contains("services"));
        tap("Refine");
        tap("services");
        assertTrue(screenText().contains("Centre Management"));
        assertFalse(screenText().contains("Harbour Coffee"));
        tap("Refine");
        assertFalse(screenText().contains("services"));
    }

    /** The list's search action opens its box, which narrows the rows as typed; the search page asks for sent terms. */
    @Test
    public void searchNarrowsListsAndResults() {
        home();
        tap("News");
        waitForText("New parking rules");
        // The closed search box leaves no gap; open, it draws SearchView's own icons.
        assertEquals(View.GONE, view(R.id.search_view).getVisibility());
        tap("Search");
        assertTrue(view(R.id.search_view).getHeight() > 0 && ((android.widget.ImageView) view(androidx.appcompat.R.id.search_close_btn)).getDrawable() != null);
        search("parking");
        waitFor(() -> !screenText().contains("Summer season opens"));
        assertTrue(screenText().contains("New parking rules"));
        search("");
        waitForText("Summer season opens");

        tab(4);
        // Without fast search (R.bool.fast_search) typing alone asks nothing; the sent term does.
        ((EditText) view(androidx.appcompat.R.id.search_src_text)).setText("harbour");
        settle();
        assertFalse(screenText().contains("Harbour jazz night"));
        search("harbour");
        waitFor(() -> screenText().contains("Harbour jazz night") && screenText().contains("Barista wanted"));
        search("harbour jazz");
        waitFor(() -> !screenText().contains("Barista wanted"));
        assertTrue(screenText().contains("Harbour jazz night"));
        assertFalse(screenText().contains("Harbour Coffee\nCoffee, cakes"));
    }

    /** An empty category says so; pulling the list down fetches it again, and new items replace the empty state. */
    @Test
    public void emptyCategoryRefreshesToItsNewItems() throws Exception {
        home();
        tab(4);
        search("Services");
        tapLast("Services");
        waitForText("No Items yet\nPlease check back later.");
        server.getData().table("items").put(row("id", 171, "categoryid", 25, "stream_type", "", "title", "Fuel dock open late",
                "subtitle", "", "content", "<p>Until 21:00 this week.</p>", "tags", new JSONArray(), "publishdate", "2025-05-20 09:00:00",
                "createddate", "2025-05-20 09:00:00", "modifieddate", "2025-05-20 09:00:00"));
        pullToRefresh();
        waitForText("Fuel dock open late");
        assertFalse(screenText().contains("No Items yet"));
    }

    /** An item sent without a publish date still shows in its list, beside the others. */
    @Test
    public void itemWithoutPublishDateIsListed() throws Exception {
        server.getData().table("items").put(row("id", 172, "categoryid", 2, "stream_type", "news", "title", "Fuel dock open late",
                "subtitle", "", "content", "<p>Until 21:00 this week.</p>", "tags", new JSONArray(),
                "createddate", "2025-05-20 09:00:00", "modifieddate", "2025-05-20 09:00:00"));
        home();
        tap("News");
        waitForText("Fuel dock open late");
        assertTrue(screenText().contains("New parking rules"));
    }

    /** A feed row's tap posts its item (FeedItem.postUpdate), which the page opens; the item is then marked read. */
    @Test
    public void rowTapOpensItsItemAndMarksItRead() {
        ItemListener listener = new ItemListener();
        home();
        EventBus.getDefault().register(listener);
        tap("News");
        View unread = row("Read the parking guide").findViewById(R.id.feed_unread);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertNull(DBRead.find(accountId, DBRead.ItemType.Stream, 102));
        tap("Read the parking guide");
        assertEquals(1, listener.posted.size());
        assertEquals(102, listener.posted.get(0).item.getId());
        waitForText("The multi-storey car park changes its tariff. The guide is attached.");
        assertTrue(DBRead.find(accountId, DBRead.ItemType.Stream, 102).isRead());
        click(R.id.left_button);
        pullToRefresh();
        assertEquals(View.GONE, row("Read the parking guide").findViewById(R.id.feed_unread).getVisibility());
        EventBus.getDefault().unregister(listener);
    }

    /**
     * Favourites are kept per account in the database; the first load after the page was away takes the feed items
     * kept from earlier answers (REMOTE_OFFLINE), a refresh asks the server again.
     */
    @Test
    public void favouritesUseKeptItemsUntilRefreshed() throws Exception {
        home();
        tap("News");
        row("Read the parking guide").findViewById(R.id.star_icon).performClick();
        settle();
        assertTrue(DBFavourite.find(accountId, new app.model.FeedItem(server.getData().findItem(102))).isFavourite());
        server.getData().findItem(102).put("title", "Parking rules updated");
        tab(5);
        tap("Favourites");
        waitForText("New parking rules");
        pullToRefresh();
        waitForText("Parking rules updated");
    }

    public static class ItemListener {
        final List<NotificationActions> posted = new ArrayList<>();

        @Subscribe
        public void onItem(NotificationActions action) {
            posted.add(action);
        }
    }

    /** An offer: the QR code the stand-in issues, with the offer's dates; a review sent with its rating. */
    @Test
    public void offerShowsQrCodeAndTakesReview() throws Exception {
        home();
        tap("Offers");
        tap("20% off coffee");
        waitForText("Staff save 20% on every hot drink.");
        assertTrue(screenText().contains("Exclusive offer\n20% off coffee\nHarbour Coffee\nNow - 31/12/2030"));
        tap("Show QR code");
        waitForText("01/01/2025 - 31/12/2030");
        JSONArray codes = server.getData().table("qr_codes");
        assertEquals(111, codes.getJSONObject(codes.length() - 1).getInt("streamid"));
        clickText("OK");

        clickText("Review this offer");
        waitFor(() -> dialog() != null);
        ((RatingBar) dialogView(RatingBar.class)).setRating(4);
        ((EditText) dialogView(EditText.class)).setText("Good coffee");
        clickText("Send");
        settle();
        JSONObject review = null;
        JSONArray reviews = server.getData().table("reviews");
        for (int i = 0; i < reviews.length(); i++) {
            if (reviews.getJSONObject(i).getInt("streamid") == 111) review = reviews.getJSONObject(i);
        }
        assertEquals(4, review.getInt("rating"));
        assertEquals("Good coffee", review.getString("comment"));
    }

    private View dialogView(Class<? extends View> type) {
        List<View> found = new ArrayList<>();
        find(dialog().getWindow().getDecorView(), type, found);
        assertFalse(found.isEmpty());
        return found.get(0);
    }

    private static void find(View view, Class<? extends View> type, List<View> out) {
        if (type.isInstance(view)) out.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) find(((android.view.ViewGroup) view).getChildAt(i), type, out);
        }
    }

    /** An event goes to the calendar; a full event says so and takes no RSVP. */
    @Test
    public void eventAddsToCalendarAndFullEventSaysSo() throws Exception {
        server.getData().table("rsvps").put(row("profileid", 2, "streamid", 122));
        home();
        tap("Events");
        tap("Harbour jazz night");
        tap("Add to calendar");
        Intent calendar = started();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Harbour jazz night", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(1910109600000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        click(R.id.left_button);
        tap("Boat show preview");
        tap("RSVP");
        waitForText("Sorry, this event is full");
        assertFalse(server.getData().table("rsvps").toString().contains("{\"profileid\":1,\"streamid\":122"));
    }

    /** A category whose config turns swiping off opens a row's item on its own, still with the list's other items. */
    @Test
    public void itemOfACategoryThatDoesNotSwipeOpensAlone() throws Exception {
        JSONObject config = server.getData().findCategory(4).getJSONObject("config");
        config.put("list_details_page_swiping", 0);
        try {
            home();
            tap("Events");
            tap("Harbour jazz night");
            waitForText("View more events\nBoat show preview\n");
            assertFalse(screenText().contains("01/09/2030"));
        } finally {
            config.remove("list_details_page_swiping");
        }
    }

    /** A job's dial button, a web item's page, and a news item's attachment opened from the Document action. */
    @Test
    public void jobWebAndDocumentItems() {
        home();
        tab(4);
        search("Barista");
        tap("Barista wanted");
        waitForText("Now - 30/06/2030");
        tap("Call the store");
        assertEquals("tel:01273 000111", started().getDataString());

        tab(3);
        tap("This week at the marina");
        WebView page = view(R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/uk/plugins/ticket-view/items?data="));

        tab(1);
        tap("News");
        tap("New parking rules");
        tap("Document");
        Intent viewer = started();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertTrue(viewer.getDataString().endsWith("parking-guide.pdf"));
    }

    /** A store's web and order buttons open the web page and the store's menu. */
    @Test
    public void storeButtonsOpenWebPageAndOrdering() {
        home();
        tab(2);
        tap("Harbour Coffee");
        tap("Website");
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(String.valueOf(web.getExtras()).contains("/uk/cms/pages/harbour-coffee"));
        tap("Order food");
        waitForText("Flat white");
    }
}
