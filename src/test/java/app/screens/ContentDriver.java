package app.screens;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fenvaza.mallcomm.AppDriver;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.mallcommapp.savills.brightonmarina.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.annotation.Config;

/**
 * Drives the content screens (lists, stores, search, details) from the main screen, on a tall phone so
 * that a list's rows are all laid out.
 */
@Config(qualifiers = "+w400dp-h1400dp")
public abstract class ContentDriver extends AppDriver {
    /** Prompts the app may open by itself on its way, with the button that closes each. */
    private static final String[][] PROMPTS = {{"Welcome to the new app", "Later"}, {"Jazz night", "Close"},
            {"Your review helps the centre.", "Not now"}, {"Show the QR code at the till.", "OK"}};

    /** Ann's account, the one the rows, favourites and read marks are kept for. */
    protected int accountId;

    /**
     * Besides what the driver drops after each run, the content screens leave the kept feed items and the event bus
     * with the run's screens still on it; work still on its way (a list page's refresh when it was left) ends first.
     */
    @After
    public void endContentRun() throws ReflectiveOperationException {
        pause(1000);
        data.Api.getInstance().clearCache();
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Signs Ann in and waits for the dashboard. */
    protected void home() {
        signIn(ANN, ANN_PASSWORD);
        waitForText("Stores");
        accountId = SessionManager2.getInstance().getProfileAccount().id;
        settle();
    }

    /** Taps the visible text once the app's own prompts are closed, and lets the next screen load. */
    protected void tap(String text) {
        settle();
        waitFor(() -> shows(text));
        clickText(text);
        settle();
    }

    /** Taps one of the tab bar's tabs (1 = Home ... 5 = More). */
    protected void tab(int number) {
        settle();
        click(new int[]{R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_5}[number - 1]);
        settle();
    }

    /** Lets answers arrive, then closes any prompt the app opened by itself. */
    protected void settle() {
        pause(300);
        for (int i = 0; i < 3 && dialog() != null; i++) {
            String text = texts(dialog().getWindow().getDecorView(), new StringBuilder()).toString();
            String button = null;
            for (String[] prompt : PROMPTS) {
                if (text.contains(prompt[0])) button = prompt[1];
            }
            if (button == null) return;
            clickText(button);
            pause(200);
        }
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** The texts of the page the pager shows on screen (its neighbours wait beside it, out of sight). */
    protected String shownPage() {
        ViewPager pager = view(R.id.view_pager);
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        }
        return texts(shown, new StringBuilder()).toString();
    }

    /** Swipes the pager from left to right with a finger (to the page before), and draws frames while it settles. */
    protected void swipeRight() {
        View pager = view(R.id.view_pager);
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 40; x < pager.getWidth(); x += 30) pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, pager.getWidth() - 10, y, 0));
        View root = current().getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(new Canvas(frame));
        }
        settle();
    }

    /** Lets this much of the app's own time pass (its delayed work runs), then settles. */
    protected void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    protected void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            SystemClock.sleep(20);
        }
        idle();
    }

    /** Types into the page's search box, as a person does, and sends the query. */
    protected void search(String text) {
        EditText box = view(androidx.appcompat.R.id.search_src_text);
        box.requestFocus();
        box.setText(text);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** The last visible view that shows this text (a search shortcut sits below the search box's own text). */
    protected View last(String text) {
        View found = last(current().getWindow().getDecorView(), text);
        assertNotNull("nothing shows \"" + text + "\"; the screen shows: " + screenText(), found);
        return found;
    }

    private static View last(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        View found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = last(((ViewGroup) view).getChildAt(i), text);
                if (inner != null) found = inner;
            }
        }
        return found;
    }

    /** The list row (or details block) that shows this text. */
    protected View row(String text) {
        View view = last(text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    protected void tapLast(String text) {
        View view = last(text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    /** Pulls the page's list down and lets go, as a person asking for a refresh. */
    protected void pullToRefresh() {
        View layout = view(R.id.swipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 600; y += 30) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        // Letting go past the distance starts the spinner; the end of its animation (a frame Robolectric does not
        // draw) tells the refresh listener.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) layout;
        assertTrue("the pull started no refresh", swipe.isRefreshing());
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    protected static JSONObject row(Object... pairs) throws Exception {
        JSONObject row = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], pairs[i + 1]);
        return row;
    }
}
