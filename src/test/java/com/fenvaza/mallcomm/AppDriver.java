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
import android.widget.ImageView;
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

import org.junit.After;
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
    private final java.util.Map<Activity, Activity> callers = new java.util.HashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandinServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() throws ReflectiveOperationException {
        // The host's WorkManager: Robolectric starts no content providers, so the library's own initializer does not run.
        // Each test is a fresh start of the app, so the one of the test before is dropped first.
        try {
            setField(androidx.work.impl.WorkManagerImpl.class, null, "sDefaultInstance", null);
            setField(androidx.work.impl.WorkManagerImpl.class, null, "sDelegatedInstance", null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        endProcess(); // again: work of the test before, still running when it ended, may have built them anew
        DebugTracer tracer = DebugTracer.getInstance();
        tracer.enableDeveloperMode();
        String base = server.getBaseUrl() + "/uk/";
        tracer.setUrls(base + "api", base + "plugins", base + "payments", base + "food");
    }

    /**
     * Each test is one run of the app, but the test class's tests share one class loader: what the process would lose
     * when it ends (the session, the cached profile store, the developer-mode switch) is dropped here.
     */
    @After
    public void endProcess() throws ReflectiveOperationException {
        com.fenvaza.mallcomm.LogoutActivity.clearSession();
        com.fenvaza.mallcomm.Policies.Policy.clearAll();
        setField(app.prelogin.PreloginState.class, null, "instance", null);
        setField(com.fenvaza.mallcomm.Helpers.ProfilePreferences.class, null, "instance", null);
        setField(DebugTracer.class, DebugTracer.getInstance(), "enabled", false);
        com.fenvaza.mallcomm.Helpers.RegionHelper.getInstance().hideMultiRegion();
    }

    /**
     * The screens of a run stay subscribed to the event bus, where the next run's would meet them (a row tap opens its
     * item twice); the database helper keeps the file of the run's own data folder, which the next run does not see.
     */
    @After
    public void dropEventBusAndDatabase() throws ReflectiveOperationException {
        setField(org.greenrobot.eventbus.EventBus.class, null, "defaultInstance", null);
        setField(com.fenvaza.mallcomm.DataBaseWithORM.DataBaseHelper.class, null, "instance", null);
        java.lang.reflect.Field helpers = com.fenvaza.mallcomm.DataBaseWithORM.DataBaseHelper.class.getDeclaredField("instances");
        helpers.setAccessible(true);
        ((java.util.Map<?, ?>) helpers.get(null)).clear();
    }

    private static void setField(Class<?> type, Object owner, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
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
        while (true) {
            deliverResults();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) return current();
            Activity caller = current();
            if (next.getComponent() == null) continue; // another app's screen (system dialogs, viewers)
            try {
                callers.put(open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next), caller);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Hands the result of each finished screen that was started for a result to the screen that started it. */
    private void deliverResults() {
        for (Activity done : new ArrayList<>(callers.keySet())) {
            Activity caller = callers.get(done);
            if (!done.isFinishing()) continue;
            callers.remove(done);
            if (caller == null || caller.isDestroyed()) continue;
            try {
                shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (RuntimeException notForResult) {
                continue;
            }
            idle();
        }
    }

    /** Follows the started activities until one of this type is in front. */
    protected <A extends Activity> A await(Class<A> type) {
        waitFor(() -> type.isInstance(follow()));
        return type.cast(current());
    }

    /** Presses back on the screen in front; the screen below it comes to the front again (it is paused and resumed). */
    protected Activity back() {
        current().onBackPressed();
        Activity front = follow();
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get() == front) screen.pause().resume();
        }
        idle();
        return current();
    }

    /** Leaves the app and comes back to it: the screen in front is stopped and started again. */
    protected void leaveAndReturn() {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get() == current()) screen.pause().stop().restart().start().resume();
        }
        idle();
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
            // The device's clock goes on too: delayed work (a debounce, a screen frame) becomes due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Waits until the text shows on the screen or in its dialog. */
    protected void waitForText(String text) {
        waitFor(() -> screenText().contains(text));
    }

    /** Waits for the activity the app asks the system to start (a dialler, a viewer, a calendar). */
    protected Intent started() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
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

    /** Whether a visible view shows this text (or is an icon described by it). */
    protected boolean shows(String text) {
        return findText(roots(), text) != null;
    }

    /** Taps the visible view that shows this text (a button, a row, a dialog button, an icon button described by it). */
    protected void clickText(String text) {
        View found = findText(roots(), text);
        assertNotNull("nothing shows \"" + text + "\"; the screen shows: " + screenText(), found);
        while (!found.isClickable() && found.getParent() instanceof View) found = (View) found.getParent();
        found.performClick();
        idle();
    }

    /** Picks an option of the choice field shown after this label (or with it as hint), from the list it opens. */
    protected void choose(String label, String option) {
        List<View> views = new ArrayList<>();
        for (View root : roots()) flatten(root, views);
        View field = null;
        for (int i = 0; i < views.size() && field == null; i++) {
            View view = views.get(i);
            if (view instanceof TextView && (label.contentEquals(((TextView) view).getText()) || label.contentEquals(String.valueOf(((TextView) view).getHint())))) {
                for (int j = i; j < views.size() && field == null; j++) if (views.get(j).hasOnClickListeners()) field = views.get(j);
            }
        }
        assertNotNull("no choice \"" + label + "\"; the screen shows: " + screenText(), field);
        field.performClick();
        idle();
        pick(option);
    }

    /** Taps an option of the list the showing dialog offers. */
    protected void pick(String option) {
        List<View> shown = new ArrayList<>();
        flatten(dialog().getWindow().getDecorView(), shown);
        android.widget.ListView list = null;
        for (View view : shown) if (view instanceof android.widget.ListView) list = (android.widget.ListView) view;
        for (int i = 0; i < list.getCount(); i++) {
            if (option.contentEquals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        fail("no option \"" + option + "\"; the screen shows: " + screenText());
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
        if (view instanceof ImageView && view.getContentDescription() != null && text.contentEquals(view.getContentDescription())) return view;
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
