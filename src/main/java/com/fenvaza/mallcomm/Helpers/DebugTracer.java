/*
 * Keeps an app-wide developer mode made of a persisted on/off flag and four service base URLs,
 * read at construction from preferences with US or UK string-resource defaults chosen by the
 * RegionHelper region. Ten registerClick calls while disabled switch the mode on, and
 * disableDeveloperMode writes the region defaults back. While the mode is on, logApi, logPush and
 * logNotification record API request URLs, received push messages and notification entries in
 * in-memory ordered maps. showApiLog, showPushLog and showNotificationLog render those maps as
 * HTML in a full-screen WebView dialog. The API and push dialogs register JavaScript bridges so
 * that page buttons can call back into Java.
 */
package com.fenvaza.mallcomm.Helpers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.resources2.BaseActivity;
import app.announcements.PageMessage;
import app.task.JsonFetchTask;

import com.google.firebase.messaging.RemoteMessage;
import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Firebase.MyFirebaseMessagingService;
import com.fenvaza.mallcomm.MallcommApplication;

import text.SortKeys;
import app.time.DateTime;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DebugTracer {
    /**
     * Preference keys, in the preferences returned by RegionHelper.getPrefs, for the enabled flag
     * and the four URL overrides.
     */
    private static String keyEnabled = "DeveloperMode.Enabled";
    private static String keyApiUrl = "DeveloperMode.Current.Api";
    private static String keyPluginsUrl = "DeveloperMode.Current.Plugins";
    private static String keyPaymentsUrl = "DeveloperMode.Current.Payments";
    private static String keyFoodOrderingUrl = "DeveloperMode.Current.FoodOrdering";

    /**
     * Counts registerClick calls made while disabled; only disableDeveloperMode sets it back to
     * zero.
     */
    private int clickCount = 0;
    /**
     * Sequence number prefixed to each API log key, so two requests logged in the same millisecond
     * still get distinct keys; it is never reset.
     */
    private int logCounter = 0;
    /**
     * Null until the first logApi call while enabled; bounded to 100 entries, and accessed under
     * the lock on this in logApi and when showApiLog copies its keys.
     */
    private LinkedHashMap<String, String> requestLog;
    /**
     * Keyed by the server-format time of arrival, so a message logged with the same formatted time
     * as an earlier one replaces that entry's value.
     */
    private LinkedHashMap<String, RemoteMessage> pushLog;
    /**
     * Unbounded, keyed by notification id plus the type number; only clearNotifications empties
     * it.
     */
    private LinkedHashMap<String, NotificationEntry> notificationLog;
    /**
     * In-memory copies of the persisted values; every setter writes the preference first and then
     * the field.
     */
    private boolean enabled;
    private String apiUrl;
    private String pluginsUrl;
    private String paymentsUrl;
    private String foodOrderingUrl;




    /**
     * The JVM initializes InstanceHolder once, on first access, so the constructor runs a single
     * time even when the first calls come from several threads.
     */
    public static DebugTracer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns true only when java.net.URL parses the text and yields a non-empty host; text with
     * no protocol throws and gives false, and a file URL with an empty host also gives false.
     */
    public static boolean isValidUrl(String url) {
        try {
            String host = new URL(url).getHost();
            return host != null && host.length() > 0;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A stored override wins over the region default whatever the current region is, so a value
     * saved under one region is still used after the region changes.
     */
    private DebugTracer() {
        enabled = getPreferences().getBoolean(keyEnabled, false);
        if(RegionHelper.getInstance().getRegion() == RegionHelper.Region.US){
            apiUrl = getPreferences().getString(keyApiUrl, MallcommApplication.getStringRes(R.string.url_us_api));
            pluginsUrl = getPreferences().getString(keyPluginsUrl, MallcommApplication.getStringRes(R.string.url_us_plugins));
            paymentsUrl = getPreferences().getString(keyPaymentsUrl, MallcommApplication.getStringRes(R.string.url_us_payments));
            foodOrderingUrl = getPreferences().getString(keyFoodOrderingUrl, MallcommApplication.getStringRes(R.string.url_us_food_ordering));
        }else {
            apiUrl = getPreferences().getString(keyApiUrl, MallcommApplication.getStringRes(R.string.url_uk_api));
            pluginsUrl = getPreferences().getString(keyPluginsUrl, MallcommApplication.getStringRes(R.string.url_uk_plugins));
            paymentsUrl = getPreferences().getString(keyPaymentsUrl, MallcommApplication.getStringRes(R.string.url_uk_payments));
            foodOrderingUrl = getPreferences().getString(keyFoodOrderingUrl, MallcommApplication.getStringRes(R.string.url_uk_food_ordering));
        }
    }

    /**
     * Empties only the notification log; does nothing if that log was never created.
     */
    public void clearNotifications() {
        if (notificationLog != null) {
            notificationLog.clear();
        }
    }

    /**
     * Taps are ignored once the mode is on; the tenth tap while off enables it, and because the
     * counter then stops growing, further taps do nothing.
     */
    public void registerClick(){
        Logger.log("DeveloperMode", "clickOn()");
        if (!isEnabled()) {
            clickCount++;
            Logger.log("DeveloperMode", "conts: " + clickCount);
            if (clickCount >= 10){
                enableDeveloperMode();
            }
        }
    }

    /**
     * commit() writes the flag synchronously, so a restart straight after this call reads false.
     */
    public void disableDeveloperMode() {
        enabled = false;
        getPreferences().edit().putBoolean(keyEnabled, false).commit();
        // Writes the region defaults into preferences, replacing any stored overrides, so the next
        // construction also starts from the defaults.
        if(RegionHelper.getInstance().getRegion() == RegionHelper.Region.US){
            setUrls(
                    MallcommApplication.getStringRes(R.string.url_us_api),
                    MallcommApplication.getStringRes(R.string.url_us_plugins),
                    MallcommApplication.getStringRes(R.string.url_us_payments),
                    MallcommApplication.getStringRes(R.string.url_us_food_ordering));
        }else {
            setUrls(
                    MallcommApplication.getStringRes(R.string.url_uk_api),
                    MallcommApplication.getStringRes(R.string.url_uk_plugins),
                    MallcommApplication.getStringRes(R.string.url_uk_payments),
                    MallcommApplication.getStringRes(R.string.url_uk_food_ordering));
        }
        Toast.makeText(MallcommApplication.getInstance(), "Developer Mode Disabled", Toast.LENGTH_SHORT).show();

        // Resetting the counter means ten new taps are needed to turn the mode on again.
        clickCount = 0;
        CacheResetHelper.clearCaches();
    }

    public void showApiLog(final BaseActivity activity){
        // A log that is null or empty shows a short toast instead of an empty dialog.
        if (requestLog == null || requestLog.size() == 0) {
            Toast.makeText(activity, R.string.dev_mode_empty_log, Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            WebView view = new WebView(activity);
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setDefaultTextEncodingName("utf-8");
            // Methods on this object are callable from the page's JavaScript as APILog.email,
            // APILog.open and APILog.prettyPrint; each swallows its own exceptions so a failed
            // intent or fetch leaves the dialog open.
            view.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void email(String subject, String url) {
                    Logger.log("APILog", "email: " + subject + " - " + url);
                    try {
                        Intent intent=new Intent(Intent.ACTION_SEND);
                        intent.setType("text/html");
                        // The recipient is the email stored in the user's profile preferences.
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { ProfilePreferences.getInstance().getEmail() });
                        intent.putExtra("android.intent.extra.SUBJECT", subject);
                        intent.putExtra("android.intent.extra.TEXT", url);
                        activity.startActivity(Intent.createChooser(intent, "Email APILog"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @JavascriptInterface
                public void open(String url) {
                    Logger.log("APILog", "open: " + url);
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @JavascriptInterface
                public void prettyPrint(String url) {
                    Logger.log("APILog", "open: " + url);
                    try {
                        // Fetches the URL in the background and, once a result arrives, opens a
                        // second dialog showing the JSON indented by two spaces inside a pre
                        // block.
                        new JsonFetchTask(){
                            @Override
                            protected void onPostExecute(JSONObject json) {
                                super.onPostExecute(json);
                                // A null result opens no dialog and gives no message.
                                if (json != null) {
                                    try {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        WebView view = new WebView(activity);
                                        String data = "<html><body><pre>"
                                                + json.toString(2)
                                                + "</pre></body></html>";
                                        view.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                                        builder.setView(view);
                                        builder.setCancelable(true);
                                        final AlertDialog alert = builder.show();

                                        // The window is resized after show(), so the full-screen
                                        // size replaces the default dialog size.
                                        Window alertWindow = alert.getWindow();
                                        alertWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                                WindowManager.LayoutParams.MATCH_PARENT);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }.execute(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "APILog");

            // newest entries first
            ArrayList<String> keys;
            // Same monitor as logApi, so the key set cannot change while it is copied; entries
            // evicted after the copy are later read as null and skipped.
            synchronized (this) {
                keys = new ArrayList<>(requestLog.keySet());
            }
            Collections.reverse(keys);

            StringBuilder data = new StringBuilder();
            data.append("<html><body>");
            data.append("<style>\n" +
                    ".button {\n" +
                    "    background-color: #4CAF50;\n" +
                    "    border: none;\n" +
                    "    color: white;\n" +
                    "    padding: 8px 16px;\n" +
                    "    text-align: center;\n" +
                    "    text-decoration: none;\n" +
                    "    display: inline-block;\n" +
                    "    font-size: 12px;\n" +
                    "    margin: 4px 2px;\n" +
                    "    cursor: pointer;\n" +
                    "}\n" +
                    "p.round {\n" +
                    "    border: 2px solid #4CAF50;\n" +
                    "    border-radius: 4px;\n" +
                    "    padding: 4px 4px;\n" +
                    "}" +
                    "</style>");

            for (String k : keys) {
                String url = requestLog.get(k);
                if (url == null) {
                    continue;
                }

                // Display text drops everything from "data=" on, for example "news?id=1&data=xyz"
                // becomes "news?id=1&"; the buttons still pass the whole URL.
                String fullUrl = url.contains("data=") ? url.substring(0, url.indexOf("data=")) : url;
                String pluginAndApi = fullUrl.replaceAll("([a-z.\\/:\\d-]*\\/v)([a-z.:\\d]*)(\\S*)", "$1$2");
                String api = fullUrl.replaceAll("([a-z.\\/:\\d-]*\\/v)([a-z.:\\d]*)(\\S*)", "$2");
                String jsonUrl = fullUrl.replaceAll("([a-z.\\/:\\d-]*\\/v)([a-z.:\\d]*)(\\S*)", "$3");
                // This is the text between the leading "/" and the "?" of jsonUrl (or its end when
                // there is no "?"), e.g. "news". It is used as the email subject.
                int queryStart = jsonUrl.indexOf("?");
                String plugin = queryStart > 0 ? jsonUrl.substring(1, queryStart) : jsonUrl.substring(Math.min(1, jsonUrl.length()));


                data.append("<p class=\"round\">");
                // The key and the URL pieces are HTML-encoded because they go into the page as
                // text.
                data.append(TextUtils.htmlEncode(k)).append("<br>");
                data.append(TextUtils.htmlEncode(pluginAndApi));
                // When the URL has no "/v" the pattern does not match, every replaceAll returns
                // fullUrl unchanged, and the second line is left out instead of repeating the
                // first.
                if (!jsonUrl.equals(pluginAndApi)) {
                    data.append("<br>");
                    data.append(TextUtils.htmlEncode(jsonUrl)).append("<br>");
                }
                // Button arguments go through jsArg because they sit in single-quoted JavaScript
                // strings inside an HTML attribute.
                data.append("<button type=\"button\" class=\"button\" onclick=\"APILog.prettyPrint('").append(jsArg(url)).append("')\">Pretty Print</button>");
                data.append("<button type=\"button\" class=\"button\" onclick=\"APILog.open('").append(jsArg(url)).append("')\">Open</button>");
                data.append("<button type=\"button\" class=\"button\" onclick=\"APILog.email('").append(jsArg(plugin)).append("', '").append(jsArg(url)).append("')\">Email</button>");
                data.append("</p>");
            }
            data.append("</body></html>");

            view.loadDataWithBaseURL(null, data.toString(), "text/html", "utf-8", null);
            builder.setView(view);
            builder.setCancelable(true);
            final AlertDialog alert = builder.show();

            Window alertWindow = alert.getWindow();
            alertWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPushLog(final BaseActivity activity){
        if (pushLog == null || pushLog.size() == 0) {
            Toast.makeText(activity, R.string.dev_mode_empty_log, Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            WebView view = new WebView(activity);
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setDefaultTextEncodingName("utf-8");
            // Registered as PushLog; open is called with a log key from the page.
            view.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void open(String key) {
                    // The key is looked up again on click, so a message evicted since the page was
                    // built (more than 20 newer pushes) does nothing.
                    RemoteMessage message = pushLog.get(key);
                    if (message != null) {
                        Logger.log("PushLog", "open: " + message.getMessageId());
                        try {
                            // The logged message is handed back to the running messaging service;
                            // when no instance exists, nothing happens.
                            MyFirebaseMessagingService serviceInstance = MyFirebaseMessagingService.getInstance();
                            if (serviceInstance != null) {
                                serviceInstance.handleMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }, "PushLog");

            StringBuilder data = new StringBuilder();
            data.append("<html><body>");
            data.append("<style>\n" +
                    ".button {\n" +
                    "    background-color: #4CAF50;\n" +
                    "    border: none;\n" +
                    "    color: white;\n" +
                    "    padding: 8px 16px;\n" +
                    "    text-align: center;\n" +
                    "    text-decoration: none;\n" +
                    "    display: inline-block;\n" +
                    "    font-size: 12px;\n" +
                    "    margin: 4px 2px;\n" +
                    "    cursor: pointer;\n" +
                    "}\n" +
                    "p.round {\n" +
                    "    border: 2px solid #4CAF50;\n" +
                    "    border-radius: 4px;\n" +
                    "    padding: 4px 4px;\n" +
                    "}" +
                    "</style>");

            // newest entries first
            ArrayList<String> keys = new ArrayList<>(pushLog.keySet());
            Collections.reverse(keys);
            for (String key : keys) {
                RemoteMessage message = pushLog.get(key);
                data.append("<p class=\"round\">");
                data.append(key).append("<br>");
                // logPush stores whatever it is given, so a null message shows only its key and
                // gets no button.
                if (message != null) {
                    data.append("<br>message_id: ").append(nullToText(message.getMessageId())).append("<br>");
                    data.append("message_type: ").append(nullToText(message.getMessageType())).append("<br>");
                    data.append("from: ").append(nullToText(message.getFrom()));
                    try {
                        // A failure formatting the sent time only leaves out that line; the rest
                        // of the entry still renders.
                        data.append("<br>sent_time: ").append(nullToText(ApiHelper.createServerFormat().format(message.getSentTime())));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    data.append("<br>--------------------------------");
                    // Every data-payload pair is listed as "key: value".
                    for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                        data.append("<br>").append(nullToText(entry.getKey())).append(": ").append(nullToText(entry.getValue()));
                    }
                    data.append("<br>");
                    data.append("<button type=\"button\" class=\"button\" onclick=\"PushLog.open('").append(key).append("')\">Create Notification</button>");
                }
                data.append("</p>");
            }
            data.append("</body></html>");

            view.loadDataWithBaseURL(null, data.toString(), "text/html", "utf-8", null);
            builder.setView(view);
            builder.setCancelable(true);
            final AlertDialog alert = builder.show();

            Window alertWindow = alert.getWindow();
            alertWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNotificationLog(final BaseActivity activity){
        if (notificationLog == null || notificationLog.size() == 0) {
            Toast.makeText(activity, R.string.dev_mode_empty_log, Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            WebView view = new WebView(activity);
            // JavaScript is left off and no bridge is registered, because this page has no
            // buttons.
            view.getSettings().setDefaultTextEncodingName("utf-8");

            StringBuilder data = new StringBuilder();
            data.append("<html><body>");
            data.append("<style>\n" +
                    ".button {\n" +
                    "    background-color: #4CAF50;\n" +
                    "    border: none;\n" +
                    "    color: white;\n" +
                    "    padding: 8px 16px;\n" +
                    "    text-align: center;\n" +
                    "    text-decoration: none;\n" +
                    "    display: inline-block;\n" +
                    "    font-size: 12px;\n" +
                    "    margin: 4px 2px;\n" +
                    "    cursor: pointer;\n" +
                    "}\n" +
                    "p.round {\n" +
                    "    border: 2px solid #4CAF50;\n" +
                    "    border-radius: 4px;\n" +
                    "    padding: 4px 4px;\n" +
                    "}" +
                    "p.round2 {\n" +
                    "    border: 2px solid #504caf;\n" +
                    "    border-radius: 4px;\n" +
                    "    padding: 4px 4px;\n" +
                    "}" +
                    "</style>");
            // Unlike the other two logs, this one is shown oldest first, in insertion order.
            Set<String> keys = notificationLog.keySet();
            for (String key : keys) {

                NotificationEntry entry = notificationLog.get(key);
                if (entry != null) {
                    // Only entries logged with type 0 get the block of notification details; every
                    // entry gets the second box with its key and time.
                    if (entry.type == 0) {
                        data.append("<p class=\"round\">");
                        data.append("Notification").append("<br>");
                        data.append("id: ").append(entry.notification.getId()).append("<br>");
                        data.append("title: ").append(entry.notification.getTitle()).append("<br>");
                        data.append("message: ").append(entry.notification.getMessage()).append("<br>");
                        data.append("action: ").append(entry.notification.getAction().toString()).append("<br>");
                        data.append("schedule: ").append(entry.notification.getScheduleConfig().toString()).append("<br>");
                        data.append("showdate: ").append(entry.notification.getShowDate().toString());
                        data.append("</p>");
                    }
                    data.append("<p class=\"round2\">");
                    data.append(key).append("<br>");
                    data.append("time: ").append(entry.time.toString());
                    data.append("</p>");
                }
            }
            data.append("</body></html>");

            view.loadDataWithBaseURL(null, data.toString(), "text/html", "utf-8", null);
            builder.setView(view);
            builder.setCancelable(true);
            final AlertDialog alert = builder.show();

            Window alertWindow = alert.getWindow();
            alertWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the flag is stored; the URLs and the click counter are left as they are.
     */
    public void enableDeveloperMode(){
        enabled = true;
        getPreferences().edit().putBoolean(keyEnabled, true).commit();
        Toast.makeText(MallcommApplication.getInstance(), "Developer Mode Activated", Toast.LENGTH_SHORT).show();
    }


    /**
     * Developer settings share the preferences file that RegionHelper uses.
     */
    public static SharedPreferences getPreferences() {
        return RegionHelper.getPrefs();
    }

    /**
     * Does nothing while the mode is off, and any exception is only printed, so logging never
     * interrupts the request that called it.
     */
    public void logApi(String url) {
        try {
            if (isEnabled()) {
                synchronized (this) {
                    if (requestLog == null) {
                        // keeps only the newest 100 requests
                        requestLog = new LinkedHashMap<String, String>() {
                            @Override
                            protected boolean removeEldestEntry(Map.Entry eldest) {
                                // LinkedHashMap calls this after each put; returning true once the
                                // size exceeds 100 drops the oldest entry, so the 101st request
                                // removes the first.
                                return size() > 100;
                            }
                        };
                    }
                    // With logCounter at 7 the prefix is "0007"; the post-increment means the
                    // first key uses 0, and past 9999 the number simply gets longer.
                    String id = String.format(Locale.UK, "%04d", logCounter++) + " - " + ApiHelper.createMillisFormat().format(java.util.Calendar.getInstance().getTime());
                    requestLog.put(id, url);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike logApi, this runs without the lock.
     */
    public void logPush(RemoteMessage message) {
        try {
            if (isEnabled()) {
                if (pushLog == null) {
                    // keeps only the newest 20 messages
                    pushLog = new LinkedHashMap<String, RemoteMessage>() {
                        @Override
                        protected boolean removeEldestEntry(Map.Entry eldest) {
                            // Capped the same way as the API log, at 20 messages.
                            return size() > 20;
                        }
                    };
                }
                pushLog.put(ApiHelper.createServerFormat().format(java.util.Calendar.getInstance().getTime()), message);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logNotification(PageMessage notification, int i, DateTime time) {
        try {
            if (isEnabled()) {
                if (notificationLog == null) {
                    notificationLog = new LinkedHashMap<>();
                }
                // Logging the same id and type again replaces the entry's value but keeps its
                // original place in the display order.
                notificationLog.put(notification.getId() + " [" + i + "]", new NotificationEntry(notification, i, time));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static String nullToText(String s) {
        // Passes "(null)" as the default to SortKeys.orDefault, then HTML-encodes the result for
        // the page.
        return TextUtils.htmlEncode(SortKeys.orDefault(s, "(null)"));
    }

    /**
     * Makes the text safe as a single-quoted JavaScript string inside an HTML attribute.
     */
    private static String jsArg(String s) {
        // Backslashes are doubled first so the escapes added later are not doubled again; "it's"
        // becomes "it\'s" and then "it\&#39;s", which the HTML parser turns back into it\'s before
        // the JavaScript runs.
        return TextUtils.htmlEncode(s.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r"));
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setUrls(String api, String plugins, String payments, String foodOrdering) {
        // All four values are written in one commit, then the fields are updated.
        getPreferences().edit().putString(keyApiUrl, api).putString(keyPluginsUrl, plugins).putString(keyPaymentsUrl, payments).putString(keyFoodOrderingUrl, foodOrdering).commit();
        apiUrl = api;
        pluginsUrl = plugins;
        paymentsUrl = payments;
        foodOrderingUrl = foodOrdering;
    }

    /**
     * The value is stored exactly as given; isValidUrl is a separate check.
     */
    public void setApiUrl(String apiUrl) {
        getPreferences().edit().putString(keyApiUrl, apiUrl).commit();
        this.apiUrl = apiUrl;
    }

    public void setPluginsUrl(String pluginsUrl) {
        getPreferences().edit().putString(keyPluginsUrl, pluginsUrl).commit();
        this.pluginsUrl = pluginsUrl;
    }

    public void setPaymentsUrl(String paymentsUrl) {
        getPreferences().edit().putString(keyPaymentsUrl, paymentsUrl).commit();
        this.paymentsUrl = paymentsUrl;
    }

    public void setFoodOrderingUrl(String foodOrderingUrl) {
        getPreferences().edit().putString(keyFoodOrderingUrl, foodOrderingUrl).commit();
        this.foodOrderingUrl = foodOrderingUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getPluginsUrl() {
        return pluginsUrl;
    }

    public String getPaymentsUrl() {
        return paymentsUrl;
    }
    public String getFoodOrderingUrl() {
        return foodOrderingUrl;
    }


    /**
     * Holds the singleton so that it is created only when getInstance is first called.
     */
    private static class InstanceHolder {
        private static final DebugTracer instance = new DebugTracer();
    }

    /**
     * One notification log record; type holds the number passed to logNotification, and 0 selects
     * the detailed display.
     */
    private static class NotificationEntry {
        PageMessage notification;
        DateTime time;
        int type;

        NotificationEntry(PageMessage notification, int i, DateTime time) {
            this.notification = notification;
            this.type = i;
            this.time = time;
        }
    }
}
