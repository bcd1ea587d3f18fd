package com.fenvaza.mallcomm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.utils.SynchronousExecutor;

import com.fenvaza.mallcomm.Helpers.DebugTracer;
import com.fenvaza.mallcomm.prelogin.login.CheckEmailActivity;
import com.fenvaza.mallcomm.prelogin.login.LoginActivity;
import com.fenvaza.mallcomm.prelogin.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.mallcommapp.savills.brightonmarina.R;

import standin.server.StandinServer;

/**
 * Drives the app as its users do: the server stand-in runs on a free port, the app is pointed at it through its
 * developer-mode addresses, and screens are opened from the launcher and used through their views. The device is a
 * UK one, so the app takes the UK region, whose address the developer mode overrides.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public abstract class AppDriver {
    protected static final String ANN = "ann.tester@example.com";
    protected static final String ANN_PASSWORD = "Standin#2024";

    protected static StandinServer server;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandinServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        // The host's WorkManager: Robolectric starts no content providers, so the library's own initializer does not run.
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        DebugTracer tracer = DebugTracer.getInstance();
        tracer.enableDeveloperMode();
        String base = server.getBaseUrl() + "/uk/";
        tracer.setUrls(base + "api", base + "plugins", base + "payments", base + "food");
    }

    /** Starts the launcher and follows the screens it opens, as a person opening the app. */
    protected Activity start() {
        open(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        return follow();
    }

    /** Signs in through the new prelogin flow (intro, e-mail check, password) and returns the main screen. */
    protected MainActivity signIn(String email, String password) {
        start();
        click(R.id.prelogin_continue);
        await(CheckEmailActivity.class);
        typeInto("E-mail address", email);
        click(R.id.prelogin_continue);
        await(LoginActivity.class);
        typeInto("Password", password);
        click(R.id.prelogin_continue);
        return await(MainActivity.class);
    }

    /** Opens an activity with an intent, as the system would. */
    protected <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        idle();
        return controller.get();
    }

    /** Follows every activity started so far; returns the one now in front. */
    protected Activity follow() {
        idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue; // another app's screen (system dialogs, viewers)
            try {
                open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return current();
    }

    /** Follows the started activities until one of this type is in front. */
    protected <A extends Activity> A await(Class<A> type) {
        waitFor(() -> type.isInstance(follow()));
        return type.cast(current());
    }

    /** The activity in front: the last one opened that is not finishing. */
    protected Activity current() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) return activity;
        }
        return null;
    }

    /** Runs the main looper until nothing is due; background work (network, tasks) goes on on its own threads. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app work (main looper and background threads) until the condition holds, or fails after 20 s. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out; the screen shows: " + screenText());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the text shows on the screen or in its dialog. */
    protected void waitForText(String text) {
        waitFor(() -> screenText().contains(text));
    }

    protected <V extends View> V view(int id) {
        Dialog dialog = dialog();
        V view = dialog != null ? dialog.findViewById(id) : null;
        if (view == null) view = current().findViewById(id);
        assertNotNull("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), view);
        return view;
    }

    protected void type(int id, String text) {
        EditText edit = view(id);
        edit.requestFocus();
        edit.setText(text);
        idle();
    }

    /** Types into the field whose hint or label (the text shown just before it) is this text. */
    protected void typeInto(String label, String text) {
        EditText edit = (EditText) findField(roots(), label);
        assertNotNull("no field \"" + label + "\"; the screen shows: " + screenText(), edit);
        edit.requestFocus();
        edit.setText(text);
        idle();
    }

    private static View findField(List<View> roots, String label) {
        List<View> views = new ArrayList<>();
        for (View root : roots) flatten(root, views);
        boolean afterLabel = false;
        for (View view : views) {
            if (view instanceof EditText) {
                CharSequence hint = ((EditText) view).getHint();
                if (afterLabel || (hint != null && label.contentEquals(hint))) return view;
            } else if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
                afterLabel = true;
            }
        }
        return null;
    }

    private static void flatten(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) flatten(group.getChildAt(i), out);
        }
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Taps the visible view that shows this text (a button, a row, a dialog button). */
    protected void clickText(String text) {
        View found = findText(roots(), text);
        assertNotNull("nothing shows \"" + text + "\"; the screen shows: " + screenText(), found);
        while (!found.isClickable() && found.getParent() instanceof View) found = (View) found.getParent();
        found.performClick();
        idle();
    }

    /** The showing dialog, if any. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the visible views of the screen and of its showing dialog, one per line. */
    protected String screenText() {
        StringBuilder out = new StringBuilder();
        for (View root : roots()) collect(root, out);
        return out.toString();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
        Dialog dialog = dialog();
        if (dialog != null) roots.add(dialog.getWindow().getDecorView());
        Activity activity = current();
        if (activity != null) roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = view instanceof EditText ? ((EditText) view).getText() : ((TextView) view).getText();
            if (text != null && text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private static View findText(List<View> roots, String text) {
        for (View root : roots) {
            View found = findText(root, text);
            if (found != null) return found;
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
