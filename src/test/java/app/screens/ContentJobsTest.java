package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaza.mallcomm.DataBaseWithORM.DBFavourite;
import com.fenvaza.mallcomm.DataBaseWithORM.DBRead;
import com.mallcommapp.savills.brightonmarina.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;

import app.model.Store;

/**
 * The content jobs, each as Ann runs it from the main screen against the server stand-in.
 */
public class ContentJobsTest extends ContentDriver {

    /** A category's feed list shows the stand-in's items, and a row opens its item. */
    @Test
    public void categoryFeedListShowsItemsAndOpensOne() {
        home();
        tap("News");
        waitForText("New parking rules");
        assertTrue(screenText().contains("Summer season opens"));
        tap("New parking rules");
        waitForText("The multi-storey car park changes its tariff. The guide is attached.");
    }

    /** The carousel pages through its category's items. */
    @Test
    public void carouselPagesThroughItems() {
        home();
        tab(4);
        search("Highlights");
        tapLast("Highlights");
        waitForText("Kayak hire two for one");
        assertFalse(screenText().contains("Sunset over the marina"));
        RecyclerView pager = view(R.id.recycler_view);
        pager.scrollBy(pager.getWidth(), 0);
        pause(300);
        assertTrue(screenText().contains("Sunset over the marina"));
        assertFalse(screenText().contains("Kayak hire two for one"));
    }

    /** My events lists the events Ann answered yes to. */
    @Test
    public void myEventsListsAttendedEvents() throws Exception {
        JSONArray rsvps = server.getData().table("rsvps");
        for (int i = rsvps.length() - 1; i >= 0; i--) rsvps.remove(i);
        rsvps.put(row("profileid", 1, "streamid", 122));
        home();
        tab(4);
        search("My events");
        tapLast("My events");
        waitForText("Boat show preview");
        assertFalse(screenText().contains("Harbour jazz night"));
        // The event's row shows its subtitle once.
        assertEquals(2, screenText().split("One place left", -1).length);
    }

    /** The directory lists the stores, filters by tag, stars one, and opens its details. */
    @Test
    public void storeDirectoryFiltersStarsAndOpensStore() throws Exception {
        home();
        tab(2);
        waitForText("Centre Management");
        tap("Refine");
        tap("shop");
        assertFalse(screenText().contains("Harbour Coffee"));
        ImageView star = row("Marina Outfitters").findViewById(R.id.star_icon);
        star.performClick();
        pause(300);
        assertEquals(R.drawable.star_full, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertTrue(DBFavourite.find(accountId, new Store(row("localid", 12))).isFavourite());

        tap("Marina Outfitters");
        waitForText("Opening times");
        TextView info = view(R.id.local_info);
        String today = new SimpleDateFormat("EEEE", Locale.UK).format(new Date());
        assertEquals(0xFF1E5AA8, colourOf(info, today));
        assertEquals(0xFF333333, colourOf(info, today.equals("Monday") ? "Tuesday" : "Monday"));
        assertTrue(info.getText().toString().contains("Unit 9, The Boardwalk"));
        assertTrue(info.getText().toString().contains("Everything for a day on the water."));
        tap("Call the shop");
        assertEquals("tel:01273 000222", started().getDataString());
    }

    /** A store whose details carry no description shows the rest of them and no stand-in text. */
    @Test
    public void storeWithoutDescriptionShowsItsDetails() throws Exception {
        server.getData().findStore(13).getJSONObject("configs").remove("description");
        home();
        tab(2);
        tap("Centre Management");
        waitFor(() -> screenText().contains("Marina Office"));
        assertFalse(((TextView) view(R.id.local_info)).getText().toString().contains("null"));
    }

    private static int colourOf(TextView view, String text) {
        Spanned spanned = (Spanned) view.getText();
        int at = spanned.toString().indexOf(text);
        ForegroundColorSpan[] spans = spanned.getSpans(at, at + text.length(), ForegroundColorSpan.class);
        return spans[0].getForegroundColor();
    }

    /** Favourites lists the starred stores and items; unstarring one takes it off the list. */
    @Test
    public void favouritesListsStarredStoresAndItems() {
        home();
        tab(2);
        row("Harbour Coffee").findViewById(R.id.star_icon).performClick();
        tab(1);
        tap("News");
        row("Longer opening hours From 1 June").findViewById(R.id.star_icon).performClick();
        tab(5);
        tap("Favourites");
        waitForText("Store directory\nHarbour Coffee");
        assertTrue(screenText().contains("News\nSummer season opens"));
        row("Harbour Coffee").findViewById(R.id.star_icon).performClick();
        later(2000);
        waitFor(() -> !screenText().contains("Harbour Coffee"));
        assertTrue(screenText().contains("Summer season opens"));
    }

    /** The notifications list shows the recent items. */
    @Test
    public void notificationsListShowsItems() {
        home();
        tab(3);
        waitForText("Pontoon C closed for repairs");
        String screen = screenText();
        assertTrue(screen.contains("Barista wanted"));
        assertTrue(screen.contains("20% off coffee"));
    }

    /** Search finds content and stores, offers category shortcuts, and says when nothing matches. */
    @Test
    public void searchFindsContentStoresAndShortcuts() {
        home();
        tab(4);
        search("coffee");
        String screen = screenText();
        assertTrue(screen.contains("Stores\nHarbour Coffee"));
        assertTrue(screen.contains("20% off coffee"));
        assertTrue(screen.contains("Barista wanted"));
        assertFalse(screen.contains("Marina Outfitters"));

        search("Services");
        tapLast("Services");
        waitForText("No Items yet");

        tab(4);
        search("zzzz");
        waitForText("Results not found");
    }

    /**
     * An event's details show its image, parts and answers and the list's other events, RSVP is recorded, the
     * item is marked read, and a swipe pages to the list's other event.
     */
    @Test
    public void itemDetailsShowEventAndRecordRsvp() throws Exception {
        home();
        tap("Events");
        tap("Harbour jazz night");
        waitForText("12/07/2030 - 12/07/2030");
        String screen = screenText();
        assertTrue(screen.contains("Bring a chair. Food stalls open from 18:00."));
        assertTrue(screen.contains("I'm going\nNot this time"));
        assertTrue(screen.contains("RSVP\nAdd to calendar"));
        String shown = shownPage();
        assertTrue(shown, shown.contains("View more events\nBoat show preview\nOne place left\n"));
        assertTrue(DBRead.find(accountId, DBRead.ItemType.Stream, 121).isRead());
        assertEquals(View.VISIBLE, view(R.id.parent_image).getVisibility());
        tap("I'm going");
        waitForText("See you there!");
        clickText("OK");

        tap("RSVP");
        tap("Yes");
        assertTrue(server.getData().table("rsvps").toString().contains("{\"profileid\":1,\"streamid\":121"));

        // The list's first event is the page before.
        swipeRight();
        String before = shownPage();
        assertTrue(before, before.startsWith("Boat show preview\nOne place left\n"));
        assertTrue(before.contains("View more events\nHarbour jazz night\n"));
    }
}
