package com.fenvaza.mallcomm;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvaza.mallcomm.views.ActionBarButton;
import com.fenvaza.mallcomm.views.ActionBarView;
import com.mallcommapp.savills.brightonmarina.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.fragment.MallcommFragment;
import app.fragment.TabFragment;

/**
 * The main screen's parts as a person sees them: the bottom tabs, the action bar's buttons, the screen on top of the
 * current tab; and time passing for animations (the drawer slides, a pull gesture, a carousel's page turns).
 */
public abstract class ShellDriver extends AppDriver {
    private static final int[] TABS = {R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_5};

    /** Signs Ann in and closes an alert the main screen opens with (the stand-in's welcome alert, once). */
    protected MainActivity signInAnn() {
        MainActivity main = signIn(ANN, ANN_PASSWORD);
        waitFor(() -> screen() != null && screen().isResumed());
        for (int i = 0; i < 10; i++) {
            waitFor(() -> true);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        closeDialog();
        return main;
    }

    protected View tab(int position) {
        return current().findViewById(R.id.tab_bar_container).findViewById(TABS[position]);
    }

    /** Taps a bottom tab and closes a prompt the switch may open (review, alert). */
    protected void tapTab(int position) {
        tab(position).performClick();
        idle();
        closeDialog();
    }

    protected void closeDialog() {
        if (dialog() != null) {
            dialog().dismiss();
            idle();
        }
    }

    /** The screen on top of the current tab. */
    protected MallcommFragment screen() {
        TabFragment tab = (TabFragment) ((MainActivity) current()).getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        return tab == null ? null : tab.getTopFragment();
    }

    /** Waits until the current tab shows a screen of this type. */
    protected <F extends MallcommFragment> F awaitScreen(Class<F> type) {
        waitFor(() -> type.isInstance(screen()) && screen().isResumed());
        return type.cast(screen());
    }

    protected ActionBarView actionBar() {
        return current().findViewById(R.id.action_bar_view);
    }

    /** The labels of the action bar's visible buttons (the left button first). */
    protected List<String> actionButtons() {
        List<String> labels = new ArrayList<>();
        collectButtons(actionBar(), labels);
        return labels;
    }

    private static void collectButtons(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ActionBarButton) {
            out.add(((ActionBarButton) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectButtons(((ViewGroup) view).getChildAt(i), out);
        }
    }

    protected ActionBarButton actionButton(String label) {
        List<ActionBarButton> found = new ArrayList<>();
        findButtons(actionBar(), label, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void findButtons(View view, String label, List<ActionBarButton> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ActionBarButton && label.equals(((ActionBarButton) view).getText())) out.add((ActionBarButton) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findButtons(((ViewGroup) view).getChildAt(i), label, out);
        }
    }

    /** Taps the view whose text holds this text, inside the given part of the screen (the drawer, a list). */
    protected void clickTextIn(View part, String text) {
        View found = findText(part, text);
        assertNotNull("no \"" + text + "\" in " + part, found);
        while (!found.isClickable() && found.getParent() instanceof View) found = (View) found.getParent();
        found.performClick();
        idle();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the screen at the middle of the view as a finger does: the window hands the touch to what shows there. */
    protected void tapAt(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = current().getWindow().getDecorView();
        long time = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Lets time pass frame by frame, drawing the screen, so animations (drawer, pull, page turns) run. */
    protected void frames(long millis) {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        try {
            java.lang.reflect.Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attachInfo = info.get(root);
            java.lang.reflect.Field drawingTime = attachInfo.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            for (long t = 0; t < millis; t += 20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                // A frame's drawing time is its own: view animations (a pull's spinner) run on it.
                drawingTime.setLong(attachInfo, android.os.SystemClock.uptimeMillis());
                root.draw(new Canvas(bitmap));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Pulls the view down with a finger, as far as pull to refresh needs, and lets go. */
    protected void pullDown(View view) {
        // The spinner tells the screen to refresh when its animation ends, which only the real view animations report.
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        frames(1000);
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
    }
}
