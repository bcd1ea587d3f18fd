/*
 * Drives the app end to end under Robolectric against a local test server, checking in-app alerts,
 * the review prompt, the schedule turned into local notifications, and push handling. Each test
 * signs in or goes home, acts through the screen or calls the messaging service directly, then
 * reads the server's tables or the shadows of the alarm and notification managers. The before-hook
 * clears alert and task-run state that lives in statics, and the after-hook replaces the server,
 * so a test never sees another's answers. The ProcessRestart shadow counts restarts instead of
 * ending the process, so the portfolio test can start the app again itself.
 */
package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.fenvaza.mallcomm.AppNotifications.ScheduledNotificationPublisher;
import com.fenvaza.mallcomm.Firebase.MyFirebaseMessagingService;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.google.firebase.messaging.RemoteMessage;
import com.mallcommapp.savills.brightonmarina.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

import app.alerts.AlertsTask;
import app.fragment.CategoryFragment;
import app.menu2.TabAction;
import app.menu2.TabActionType;
import app.screens.ContentDriver;
import app.task.TaskScheduler;
import standin.server.StandinServer;

/**
 * App alerts and the review prompt, the server's schedule as local notifications, and pushes (the
 * messaging token, a push opening its screen, the portfolio switch).
 */
@Config(shadows = NotificationsTest.ProcessRestart.class, instrumentedPackages = "com.fenvaza.mallcomm")
public class NotificationsTest extends ContentDriver {

    @Test
    public void appAlertsShowAsTextOrImageAndTheirButtonsAct() throws Exception {
        // The server has the second alert (an image one) only once the first is answered: the list the first opens
        // fetches alerts too, before or after the answer arrives.
        JSONObject jazz = (JSONObject) server.getData().table("alerts").remove(1);
        // Signing in runs the alerts task, so the first alert's welcome dialog shows without any
        // tab switch.
        signIn(ANN, ANN_PASSWORD);
        waitForText("Welcome to the new app");
        assertTrue(screenText().contains("Find offers, events and your store's news here."));
        clickText("Show me");
        // alertAction polls the server's alert_actions table until it has a row for alert 1; the
        // clicked button's label is what gets recorded as the action.
        waitFor(() -> alertAction(1) != null);
        assertEquals("Show me", alertAction(1).optString("action"));
        // shownCategory walks the visible CategoryFragments, so this waits until the alert's
        // button has opened category 3.
        waitFor(() -> shownCategory() == 3); // Offers

        // The next alert the server has shows when a list that runs alerts opens.
        tab(1);
        // The image alert is put back after the tab switch but before the News list opens, so only
        // that list's alert fetch can return it.
        server.getData().table("alerts").put(jazz);
        waitForText("News");
        clickText("News");
        waitForText("Jazz night");
        // The image view is looked up in the dialog itself, proving this alert is drawn as an
        // image alert rather than text.
        assertNotNull(dialog().findViewById(R.id.goProDialogImage));
        clickText("Open");
        waitFor(() -> alertAction(2) != null);
        assertEquals("Open", alertAction(2).optString("action"));
        waitFor(() -> shownCategory() == 4); // Events
    }

    @Test
    public void eachKindOfAlertButtonDoesItsAction() throws Exception {
        // The table is emptied in place, so the server serves only the six alerts below, in this
        // order.
        JSONArray alerts = server.getData().table("alerts");
        while (alerts.length() > 0) alerts.remove(0);
        // alert() takes id, type, title, category, stream and button label; type 3 with category 4
        // and stream 121 points at one item.
        alerts.put(alert(11, 3, "Jazz on the boardwalk", 4, 121, "Read"));
        alerts.put(alert(12, 6, "Check your details", 0, 0, "Update"));
        alerts.put(alert(13, 4, "Our terms have changed", 0, 0, "Read them"));
        alerts.put(alert(14, 5, "Enjoying the app?", 0, 0, "Rate it"));
        alerts.put(alert(15, 2, "Offers are back", 3, 0, "Show me"));
        alerts.put(alert(16, 1, "Please sign in again", 0, 0, "Sign out"));
        // Going home runs the alerts task, which shows the first alert in the table.
        home();

        waitForText("Jazz on the boardwalk"); // an item: its details open
        clickText("Read");
        waitForText("Bring a chair. Food stalls open from 18:00.");
        // The action row is checked after the details load, by which time the answer has been
        // sent.
        assertEquals("Read", alertAction(11).optString("action"));

        // nextAlert waits for alert 11's answer, clears the task run times so alerts are due
        // again, then switches to tab 2 to show the next one.
        nextAlert(11, 2, "Check your details"); // my profile opens
        clickText("Update");
        waitForText("Change photo");

        nextAlert(12, 1, "Our terms have changed"); // the terms open
        clickText("Read them");
        // await blocks until the terms activity is on top; back() then returns to the main screen
        // for the next alert.
        await(com.fenvaza.mallcomm.Policies.PolicyActivity.class);
        waitForText("Terms and conditions");
        back();

        nextAlert(13, 3, "Enjoying the app?"); // the store's page of the app
        follow();
        clickText("Rate it");
        // The rating button starts an intent for the store's market URI built from the running
        // package name, so it holds for any build's package.
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), started().getDataString());

        nextAlert(14, 1, "Offers are back"); // the other button only answers the alert
        clickText("Later");
        // The pause gives a wrongly opened category time to appear, so the negative check below
        // means something.
        pause(300);
        // Category 3 is the one alert 15 would open with its action button; the cancel button must
        // not open it.
        assertNotEquals(3, shownCategory());
        nextAlert(15, 2, "Please sign in again"); // signs out
        // The cancel button's label is recorded as the answer just like an action button's.
        assertEquals("Later", alertAction(15).optString("action"));
        clickText("Sign out");
        await(com.fenvaza.mallcomm.prelogin.intro.IntroActivity.class);
        // After sign out the saved session must be invalid, not just the intro screen shown.
        assertFalse(com.fenvaza.mallcomm.Helpers.ProfilePreferences.getInstance().isSessionValid());
    }

    @Test
    public void theReviewPromptSubmitsARatingAndDoesNotComeBack() throws Exception {
        home();
        // The alerts task has already run on home, so this tab switch is what runs the review
        // prompt.
        click(R.id.tab_2); // a tab switch runs the review prompt once alerts have run
        waitForText("Your review helps the centre.");
        assertTrue(screenText().contains("How was it?"));
        ViewGroup prompt = (ViewGroup) dialog().getWindow().getDecorView();
        // first() finds the prompt's rating bar by a depth-first search of the dialog's view tree,
        // without needing its id.
        first(prompt, RatingBar.class).setRating(4);
        first(prompt, EditText.class).setText("Friendly staff");
        clickText("Send");
        // A one-element array lets the lambda store the row it finds for the asserts that follow.
        JSONObject[] review = new JSONObject[1];
        // The server marks the row "submitted" once the review arrives, which is what this polls
        // for.
        waitFor(() -> (review[0] = find(server.getData().table("reviews"), "state", "submitted")) != null);
        assertEquals(4, review[0].getInt("rating"));
        assertEquals("Friendly staff", review[0].getString("comment"));

        // Half an hour later the next tab switch asks again, but there is nothing left to review.
        TaskScheduler.clearRunTimes();
        // Two switches are made so at least one happens after the run times were cleared.
        click(R.id.tab_1);
        click(R.id.tab_3);
        // The wait lets a prompt appear if it were going to, before checking it didn't.
        pause(500);
        assertFalse(screenText().contains("Your review helps the centre."));
    }

    @Test
    public void theSchedulesMessagesBecomeLocalNotifications() throws Exception {
        home();
        // The shadow exposes every alarm the app set, with its trigger time and PendingIntent.
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        // The seed's schedule gives exactly two alarms once home has fetched it.
        waitFor(() -> alarms.getScheduledAlarms().size() == 2);

        // The alarm goes off: the publisher shows the notification, whose tap opens the message's screen.
        PendingIntent jazz = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The alarm is picked by its trigger time in epoch milliseconds, as utc() computes
            // from a UTC clock time.
            if (alarm.getTriggerAtMs() == utc("2030-07-12 17:00")) jazz = alarm.operation;
        }
        assertNotNull("the single message fires at its time", jazz);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Only the alarm whose PendingIntent is the one found above is fired, so just one
            // notification is posted.
            if (alarm.operation == jazz) alarms.fireAlarm(alarm);
        }
        idle();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Index 0 holds because firing one alarm posts one notification.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Jazz night tonight", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Live music on the boardwalk from 19:00.", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The notification's tap intent carries the message's action as a parcel, which the main
        // screen reads to open category 4, item 121.
        TabAction action = open.getParcelableExtra("notification_action");
        assertEquals(TabActionType.PICKED, action.type);
        assertEquals(4, action.categoryId);
        assertEquals(121, action.streamId);

        // The daily worker fetches the schedule again, and the new one replaces the old: a daily message on each day
        // up to its end, a weekly one on its days, none for a message that has ended.
        JSONArray schedule = server.getData().table("schedule");
        // Removing from the end keeps the remaining indexes valid while the array shrinks.
        for (int i = schedule.length() - 1; i >= 0; i--) schedule.remove(i);
        // A daily message from day 1 to noon on day 4 at 09:00 gives four alarms, days 1 to 4,
        // since the fourth 09:00 is before its end.
        schedule.put(message(3, "Car park works", "2030-03-01 00:00:00", "2030-03-04 12:00:00", "daily", "09:00"));
        // The weekly config is replaced with one listing two days; with no end date it still
        // yields only the two alarms in the expected list.
        schedule.put(message(4, "Market day", "2030-01-07 00:00:00", "", "weekly", "08:30").put("schedule_config",
                new JSONObject("{\"frequency\":\"weekly\",\"days\":[\"mon\",\"wed\"],\"time\":\"08:30\"}")));
        // This message ended before now, so it must add no alarm.
        schedule.put(message(5, "Old news", "2020-01-01 00:00:00", "2020-01-02 00:00:00", "single", "10:00"));
        // The worker is run by hand; success means it fetched and applied the new schedule.
        assertEquals(ListenableWorker.Result.success(), runDailyWorker());
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) times.add(alarm.getTriggerAtMs());
        // Sorting makes the check independent of the order the app set the alarms in.
        Collections.sort(times);
        List<Long> expected = new ArrayList<>();
        expected.add(utc("2030-01-07 08:30"));
        expected.add(utc("2030-01-09 08:30"));
        for (int day = 1; day <= 4; day++) expected.add(utc("2030-03-0" + day + " 09:00"));
        // An exact match also proves the old schedule's alarms were cancelled rather than left
        // beside the new ones.
        assertEquals(expected, times);
    }

    @Test
    public void theMessagingTokenRegistersTheDeviceAndAPushOpensItsScreen() throws Exception {
        home();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The token is handed to the service directly; the app must send it to the server for the
        // signed-in profile.
        service.onNewToken("fcm-token-ann-2");
        waitFor(() -> find(server.getData().table("devices"), "token", "fcm-token-ann-2") != null);
        // Profile 1 is the signed-in user, so the device row must be tied to that profile.
        assertEquals(1, find(server.getData().table("devices"), "token", "fcm-token-ann-2").getInt("profileid"));

        // Pushes for another app, and app-alert pushes, open nothing.
        service.onMessageReceived(push("2", "9", "Centre guide", null));
        Map<String, String> alert = new HashMap<>();
        alert.put("source", "appalert");
        service.onMessageReceived(push("1", "9", "Centre guide", alert));
        pause(500);
        // No web view means neither push above opened the guide page.
        assertNull(MainActivity.getInstance().findViewById(R.id.web_view));

        service.onMessageReceived(push("1", "9", "Centre guide", null));
        // pageUrl waits for the web view to load an http URL; a push for category 9 opens the
        // guide page under the server's base URL.
        assertEquals(server.getBaseUrl() + "/uk/cms/pages/guide", pageUrl());
    }

    @Test
    public void aPushWhileTheAppIsAwayIsShownAndItsTapOpensTheScreen() throws Exception {
        home();
        MainActivity main = MainActivity.getInstance();
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing the main activity puts the app in the background, so the push is posted as a
        // notification instead of opening at once.
        system.callActivityOnPause(main);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(push("1", "9", "Centre guide", null));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Centre guide", shown.extras.getString(Notification.EXTRA_TITLE));
        // The text is the fixed message push() puts in every test push.
        assertEquals("There is news for you.", shown.extras.getString(Notification.EXTRA_TEXT));
        // While away the push only notifies; it must not open the page by itself.
        assertNull(main.findViewById(R.id.web_view));

        // The tap brings the main screen back to the front with the notification's intent.
        system.callActivityOnNewIntent(main, shadowOf(shown.contentIntent).getSavedIntent());
        system.callActivityOnResume(main);
        assertEquals(server.getBaseUrl() + "/uk/cms/pages/guide", pageUrl());
    }

    @Test
    public void thePortfolioDialogSwitchesTheAccountThenOpensThePush() throws Exception {
        home();
        // The signed-in user starts on account 11, the one the first portfolio push names.
        assertEquals(11, SessionManager2.getInstance().activeAccount.localId);
        Map<String, String> portfolio = new HashMap<>();
        portfolio.put("action", "portfolio_notification");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A push for the account in use opens at once.
        portfolio.put("push_data", "{\"localid\":11}");
        // A push whose localid matches the active account opens straight away, with no dialog.
        service.onMessageReceived(push("1", "9", "Centre guide", portfolio));
        assertEquals(server.getBaseUrl() + "/uk/cms/pages/guide", pageUrl());
        assertNull(dialog());

        portfolio.put("push_data", "{\"localid\":20}");
        // localid 20 is another account, so the app asks before switching.
        service.onMessageReceived(push("1", "9", "Centre guide", portfolio));
        waitForText("was sent to your account at");
        assertTrue(screenText().contains("Centre guide was sent to your account at Brighton Marina."));

        // The counter is static, so it is reset before counting this test's restart.
        ProcessRestart.restarts = 0;
        clickText("Switch");
        waitFor(() -> ProcessRestart.restarts == 1);
        // The switch is stored on the server as the profile's primary account before the restart.
        assertEquals(20, server.getData().findProfile(1).getInt("primary_localid"));

        // The app starts again on the visitor account and opens the push it kept.
        start();
        // After the restart the kept push is read back and opened on the new account.
        await(MainActivity.class);
        assertEquals(server.getBaseUrl() + "/uk/cms/pages/guide", pageUrl());
        assertEquals(20, SessionManager2.getInstance().activeAccount.localId);
    }

    @Test
    public void aPushKeepsWhatItCarriesWhenKeptForLater() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("push_notification_id", "77");
        data.put("sent_at", "2030-07-12T17:00:00Z");
        data.put("category", "Awards");
        data.put("message", "You received an award.");
        // The spaces and underscore in the action still map to AwardDetails.
        data.put("action", " Award_Details ");
        data.put("id", "5");
        data.put("streamid", "9");
        data.put("stream_id", "8");
        data.put("category_id", "30");
        data.put("push_data", "{\"awardid\":3}");
        // The message is built from a raw push data map, as the messaging service gets it.
        PushNotification sent = new push.message.PushMessage(data);
        assertEquals(NotificationType.AwardDetails, sent.getActionType());
        assertEquals(9, sent.streamId); // streamid wins over stream_id and id
        assertTrue(sent.isStreamItem());

        // Kept (as the main screen keeps it) and read back.
        PushNotification kept = new PushNotification(sent.toJson());
        // Reading back from toJson must keep every field, including push_data's nested values.
        assertEquals(77, kept.pushNotificationId);
        // Times are compared through format(), so the check is about the written form that
        // survives the round trip.
        assertEquals(sent.sentAt.format(), kept.sentAt.format());
        assertEquals("Awards", kept.title);
        assertEquals("You received an award.", kept.message);
        assertEquals(NotificationType.AwardDetails, kept.getActionType());
        assertEquals(9, kept.streamId);
        assertEquals(30, kept.categoryId);
        assertEquals(3, kept.pushData.getIntValue("awardid"));
        assertFalse(kept.isAppAlert());

        // A category only; an app alert opens nothing; a bad number counts as none.
        data.remove("streamid");
        data.remove("stream_id");
        // With both stream keys gone, id is the only stream source left, and a value that isn't a
        // number counts as 0.
        data.put("id", "x");
        data.put("source", "appalert");
        PushNotification alert = new push.message.PushMessage(data);
        assertEquals(0, alert.streamId);
        // An app-alert push is suppressed and is not treated as opening a category.
        assertTrue(alert.isSuppressed());
        assertFalse(alert.isCategoryOnly());
        assertTrue(new PushNotification(alert.toJson()).isAppAlert());
        data.put("source", "cms");
        // The same data with a non-alert source and no stream id counts as category-only.
        assertTrue(new push.message.PushMessage(data).isCategoryOnly());
    }

    // ---- helpers ----

    /** Ending the process ends the test run: the restart is recorded instead, and the test starts the app again. */
    @Implements(MallcommApplication.class)
    public static class ProcessRestart extends org.robolectric.shadows.ShadowApplication {
        /**
         * Static so the test can read the count the shadow's static method bumps.
         */
        static int restarts;

        @Implementation
        protected static void restartProcess() {
            restarts++;
        }
    }

    /** Each test starts from the seed's data (these tests answer alerts, review and switch accounts). */
    @After
    public void freshServer() throws Exception {
        // A new server per test restores the seed data that these tests change.
        server.stop();
        server = StandinServer.start(0);
    }

    /**
     * The alerts shown and the tasks' last runs are kept by the process, which ends with a run: they are dropped once
     * the run before has ended (with the work it left on its way).
     */
    @Before
    public void freshProcessState() throws Exception {
        // shownAlerts is a private static, so reflection reaches it to clear the alerts already
        // shown in this process.
        Field shown = AlertsTask.class.getDeclaredField("shownAlerts");
        shown.setAccessible(true);
        ((SparseIntArray) shown.get(null)).clear();
        // Without this, the tasks' last runs from an earlier test would keep alerts from being
        // due.
        TaskScheduler.clearRunTimes();
    }

    /**
     * Builds a data-only push with the app, category, title and fixed message.
     */
    private static RemoteMessage push(String appId, String categoryId, String title, Map<String, String> more) {
        Map<String, String> data = new HashMap<>();
        data.put("appid", appId);
        data.put("categoryid", categoryId);
        data.put("category", title);
        data.put("message", "There is news for you.");
        // Extra keys are added last, so they override the defaults above.
        if (more != null) data.putAll(more);
        return new RemoteMessage.Builder("centre@fcm.googleapis.com").setData(data).build();
    }

    /**
     * Text alerts: empty content and image with isImage 0; the cancel button is always labelled
     * "Later".
     */
    private static JSONObject alert(int id, int type, String title, int category, int stream, String button) throws Exception {
        return new JSONObject().put("id", id).put("typeid", type).put("title", title).put("content", "").put("image", "").put("isImage", 0)
                .put("category", category).put("stream", stream).put("button_action", button).put("button_cancel", "Later");
    }

    /** Once the server has the answer to the alert before, the next time alerts are due a tab switch shows the next one. */
    private void nextAlert(int answered, int tab, String title) {
        // The answer must be on the server before the next alert is due, or the same alert could
        // be served again.
        waitFor(() -> alertAction(answered) != null);
        // Clearing the run times makes the alerts task due again on the next tab switch.
        TaskScheduler.clearRunTimes();
        tab(tab);
        waitForText(title);
    }

    private JSONObject alertAction(int alertId) {
        // Rows are matched by alertid, the alert's id as the app sends it in its answer.
        return find(server.getData().table("alert_actions"), "alertid", alertId);
    }

    /**
     * Returns the first object row whose key, read as a string, equals the value as a string, so
     * numbers and strings match; rows that aren't objects are skipped, and no match gives null.
     */
    private static JSONObject find(JSONArray rows, String key, Object value) {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && String.valueOf(value).equals(row.optString(key))) return row;
        }
        return null;
    }

    /**
     * Every message opens category 26 with a PICKED action; show and end are the server's
     * date-time strings.
     */
    private static JSONObject message(int id, String title, String show, String end, String frequency, String time) throws Exception {
        return new JSONObject().put("id", id).put("title", title).put("message", title + " this week.").put("showdate", show)
                .put("enddate", end).put("action_type", "PICKED").put("category_id", 26)
                .put("schedule_config", new JSONObject().put("frequency", frequency).put("time", time));
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" as UTC with the root locale, giving epoch milliseconds to compare
     * with alarm trigger times.
     */
    private static long utc(String text) throws Exception {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.parse(text).getTime();
    }

    /** WorkManager runs the daily worker the app enqueued, as it would at night. */
    private static ListenableWorker.Result runDailyWorker() throws Exception {
        // The app enqueues the worker under this unique name; exactly one entry is expected.
        List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("NOTIFICATIONS_WORKER").get();
        assertEquals(1, work.size());
        String workerClass = null;
        // The worker class name is taken from the tag ending in "Worker"; with more than one, the
        // last wins.
        for (String tag : work.get(0).getTags()) {
            if (tag.endsWith("Worker")) workerClass = tag;
        }
        // Direct executors run the work on the calling thread, so startWork finishes inside this
        // call.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, work.get(0).getTags(), new WorkerParameters.RuntimeExtras(), 0,
                Runnable::run, new WorkManagerTaskExecutor(Runnable::run), WorkerFactory.getDefaultWorkerFactory(), null, null);
        // The default factory makes the worker by reflection from its class name, and gives null
        // if it can't.
        ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(RuntimeEnvironment.getApplication(), workerClass, parameters);
        assertNotNull("WorkManager can make the worker", worker);
        // get() blocks until the worker's result is ready.
        return worker.startWork().get();
    }

    private String pageUrl() {
        WebView[] web = new WebView[1];
        // Loads not starting with "http" are skipped, so the wait ends only on a real page URL.
        waitFor(() -> MainActivity.getInstance() != null && (web[0] = MainActivity.getInstance().findViewById(R.id.web_view)) != null
                && shadowOf(web[0]).getLastLoadedUrl() != null && shadowOf(web[0]).getLastLoadedUrl().startsWith("http"));
        return shadowOf(web[0]).getLastLoadedUrl();
    }

    /** The category of the screen on top of the main screen's tab, or 0. */
    private static int shownCategory() {
        // Looks through each tab fragment's child fragments for the screen shown on top.
        MainActivity main = MainActivity.getInstance();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment screen : tab.getChildFragmentManager().getFragments()) {
                // The first visible category screen with a category set gives the answer; one with
                // no category is skipped.
                if (screen.isVisible() && screen instanceof CategoryFragment && ((CategoryFragment) screen).getCategory() != null) {
                    return ((CategoryFragment) screen).getCategory().id;
                }
            }
        }
        // Zero means no category screen is showing.
        return 0;
    }

    /**
     * Pre-order depth-first search: the view itself is checked before its children, and the first
     * match found is returned, or null.
     */
    private static <V extends View> V first(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
