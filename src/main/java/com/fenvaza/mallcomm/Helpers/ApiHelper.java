/*
 * Static and instance helpers for the app's server requests, screen navigation and text
 * formatting. On the instance side, buildApiUrl fills device, profile, centre, local and role ids
 * from the caller or from the "UserPrefs" preferences. It then appends app metadata and caller
 * parameters, encrypts the whole query into one "data" value and puts the chosen ApiHost's base
 * URL in front. Login runs through loginWithAccounts, which picks an account, stores its ids, then
 * calls fetchDeviceId and loadCentreConfig; loadCentreConfig sets the static logo, locale,
 * time-zone and date-format fields that the getters read. Category navigation runs
 * openCategoryById, then openCategoryWithParams (the policy gate), then showCategory, which routes
 * on the category type to a fragment, an activity or a browser.
 */
package com.fenvaza.mallcomm.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.DataBaseWithORM.CategoryHistory;
import com.fenvaza.mallcomm.DataBaseWithORM.DBItemJSON;
import com.fenvaza.mallcomm.DataBaseWithORM.StreamScl;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.Policies.CategoryPolicyActivity;
import com.fenvaza.mallcomm.Policies.Policy;
import com.fenvaza.mallcomm.QrReader.ScanningActivity;
import com.fenvaza.mallcomm.WebViewActivity;
import com.fenvaza.mallcomm.api.managers.ApiManager;
import com.fenvaza.mallcomm.api.managers.CategoryManager;

import app.api.ApiEndpoints;
import app.document.DocumentItemFragment;
import app.fragment.EmptyFragment;
import app.fragment.MallcommFragment;
import app.fragment.SubDashboardFragment;
import app.fragment.WebViewFragment;
import app.model.UserProfile;
import app.model.Category;
import app.model.FeedItem;
import app.model.Store;
import app.resources2.AnalyticsTracker;
import app.screens.ItemsCarouselFragment;
import app.screens.ItemsListFragment;
import app.screens.MyEventsListFragment;
import app.screens.StoreListFragment;
import app.ui.StaffCardFragment;
import app.foodordering.FoodOrderHistoryFragment;
import awards.AwardsFragment;
import androidx.browser.customtabs.CustomTabsIntent;
import centres.Centre;
import channels.ChannelSource;
import counts.CountManager;
import details.ItemDetailFragment;
import data.DataSource;
import data.Api;
import accounts.AccountProfile;
import app.task.DocumentDownloadTask;
import handlers.AwardHandler;
import app.awards.AwardsManager;
import net.jalvovia.UrlPath;
import api.ApiResponse;
import app.events.NotificationActions;
import payload.ParcelablePayload;
import params.RequestParam;
import web.WebParams;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fields are process-wide and shared by every caller. Instance fields hold app identity
 * values that the constructor reads once.
 */
public class ApiHelper {
		
    /**
     * Logo and icon-set values from the centre config. Only loadCentreConfig writes them, through
     * the private setters. They are volatile so that readers on other threads see the latest write
     * without locking.
     */
    private static volatile String logoUrl = null;
    private static volatile String dashboardLogoUrl = null;
    private static volatile String thumbnailLogoUrl = null;
    private static volatile String navbarLogoUrl = null;
    private static volatile String buttonIconSet = null;

    /**
     * Shared encryptor for request query strings. buildApiUrl locks on it around salt generation
     * and encryption, so the salt made for a request is the one its encrypt call uses even when
     * several threads build URLs at once.
     */
    private static final AesEncryptor requestSigner = new AesEncryptor(PasswordUtils.intsToLetters(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0}));

    /**
     * Date pattern, time zone and locale are set from the centre config by applyDateFormat,
     * applyTimeZone and applyLocale. Until then they hold the device defaults and "dd/MM/yyyy".
     */
    private static String dateFormatPattern = "dd/MM/yyyy";
    private static TimeZone appTimeZone = TimeZone.getDefault();
    static Locale appLocale = Locale.getDefault();


    /**
     * Per-instance request metadata filled in the constructor. If a lookup there throws, the
     * fields not yet reached keep their initial values and are sent that way in every URL this
     * instance builds.
     */
    String apiKey = "";
    String appId = "";
    String apiVersion = "";
    String appVersion = "";
    String appBuildVersion = "";
    String configLabel = "";
    String osVersion = "";

    /**
     * Set by the constructor to the application instance. It is used for preferences and
     * connectivity lookups.
     */
    Context context;

    /**
     * Selects which regional server a URL targets. getBaseUrl reads the current region on every
     * call, so a region change affects URLs built afterwards.
     */
    public enum ApiHost {
        API,
        SSO,
        Payments,
        FoodOrdering;

        public String getBaseUrl() {
            switch (this) {
                case SSO:
                    return RegionHelper.getInstance().getRegion().getSsoUrl();
                case FoodOrdering:
                    return RegionHelper.getInstance().getRegion().getFoodOrderingUrl();
                case Payments:
                    return RegionHelper.getInstance().getRegion().getPaymentsUrl();
                // API and any host without its own case use the region's main API URL.
                case API:
                default:
                    return RegionHelper.getInstance().getRegion().getApiUrl();
            }
        }
    }


    /**
     * Both convenience constructors end in the region constructor, using the current region from
     * RegionHelper.
     */
    public ApiHelper() {
        this((Context) null);
    }
    public ApiHelper(Context context){
        this(RegionHelper.getInstance().getRegion());
    }

    /**
     * Reads the API key, version and app id resources plus the package's version data. appVersion
     * is URL-encoded here because buildApiUrl appends it to the query as is.
     */
    public ApiHelper(RegionHelper.Region region){
        Context mContext = this.context = MallcommApplication.getInstance();

        try {
            apiKey = mContext.getString(R.string.api_key);
            apiVersion = mContext.getString(R.string.api_version);
            configLabel = region.getApiUrl();

            appId = String.valueOf(mContext.getResources().getInteger(R.integer.appid));

            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            appVersion = urlEncode(pInfo.versionName);
            // versionCode is the integer build number. osVersion becomes, for example,
            // "android_33" on API level 33.
            appBuildVersion = String.valueOf(pInfo.versionCode);
            osVersion = "android_" + Build.VERSION.SDK_INT;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Server timestamp pattern in the device's default time zone. A new instance is made on each
     * call because SimpleDateFormat is not thread-safe.
     */
    public static DateFormat createServerFormat(){
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    }

    /**
     * Same pattern, but the text is read as UTC, so a time of 12:00:00 means noon UTC rather than
     * local noon.
     */
    public static DateFormat createUtcFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf;
    }

    public static DateFormat createMillisFormat(){
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
    }

    /**
     * Returns null for null, empty or all-zero server dates and for text that does not parse.
     * Parse errors are printed, not rethrown.
     */
    public static Date parseServerDate(String strDateTime){
        try {
            if(!isEmptyDate(strDateTime)){
                return createUtcFormat().parse(strDateTime);
            }
        }catch(ParseException e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Chooses the pattern by length. Text of exactly 16 characters, the length of "dd-MM-yyyy
     * HH:mm", is read day first in local time; any other length uses the server pattern. Empty
     * input or a parse failure gives null.
     */
    public static Date parseDateTime(String strDateTime) {
        try {
            if (!isEmptyDate(strDateTime)) {
                if (strDateTime.length() == 16) {
                    SimpleDateFormat dateFormatter2 = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
                    return dateFormatter2.parse(strDateTime);
                } else {
                    return createServerFormat().parse(strDateTime);
                }
            }
            return null;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds a "/" unless one is already there, so "img/a.png" and "/img/a.png" both become
     * "/img/a.png". Null input throws.
     */
    private static String withLeadingSlash(String url){
        if(url.startsWith("/")){
            return url;
        }
        return "/" + url;
    }

    /**
     * Formats milliseconds since the epoch with the given pattern, using the device locale and
     * default time zone. An invalid pattern is reported and yields an empty string.
     */
    public static String formatTime(long epoch, String pattern){
        try {
            Date date = new Date();
            date.setTime(epoch);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        }catch(Exception e){
            MallcommApplication.reportException(e);
            return "";
        }
    }

    public static String formatTimeUpper(long epoch, String pattern){
        return formatTime(epoch, pattern).toUpperCase();
    }

    /**
     * 24-hour clock text, for example 14:05.
     */
    public static String formatClock(long epoch){
        return formatTime(epoch, "HH:mm");
    }

    // Elapsed time since a timestamp in seconds, as a localized "x units" text
    public static String timeAgo(long timestamp) {
        // The units are checked from largest to smallest, and each smaller unit overwrites the
        // result when its threshold holds, so the last match wins. For elapsed 7200: years 0, then
        // days 0 gives "0" days, then hours 2 overwrites it; minutes 120 and seconds 7200 are
        // above their limits, so the hours text stays. Timestamps are in seconds, so the current
        // time is divided by 1000.
        boolean polish = Locale.getDefault().getLanguage().equals("pl");
        long elapsed = System.currentTimeMillis() / 1000L - timestamp;
        String result = MallcommApplication.getStringRes(R.string.time_just_now);

        // Polish uses a separate plural form for numbers ending in 2-4 outside 10-20
        int years = (int) (elapsed / 31536000L);
        if (!polish) {
            if (years > 1) {
                result = years + " " + MallcommApplication.getStringRes(R.string.time_years);
            } else if (years == 1) {
                result = years + " " + MallcommApplication.getStringRes(R.string.time_year);
            }
        } else if (years == 1) {
            result = years + " " + MallcommApplication.getStringRes(R.string.time_year);
        } else if ((years < 10 || years > 20) && years % 10 >= 2 && years % 10 <= 4) {
            result = years + " " + MallcommApplication.getStringRes(R.string.time_years);
        } else {
            result = years + " " + MallcommApplication.getStringRes(R.string.time_years_2);
        }

        // 86400 seconds per day. Below 365 days this replaces the years text, and only exactly 1
        // day uses the singular string.
        int days = (int) (elapsed / 86400L);
        if (days < 365) {
            String prefix = days + " ";
            if (days != 1) {
                result = prefix + MallcommApplication.getStringRes(R.string.time_days);
            } else {
                result = prefix + MallcommApplication.getStringRes(R.string.time_day);
            }
        }

        // 3600 seconds per hour. Polish uses the same plural rule as years, so 22 hours takes
        // time_hours and 12 hours takes time_hours_2.
        int hours = (int) (elapsed / 3600L);
        if (hours < 24) {
            String prefix = hours + " ";
            if (!polish) {
                if (hours != 1) {
                    result = prefix + MallcommApplication.getStringRes(R.string.time_hours);
                } else {
                    result = prefix + MallcommApplication.getStringRes(R.string.time_hour);
                }
            } else if (hours == 1) {
                result = prefix + MallcommApplication.getStringRes(R.string.time_hour);
            } else if ((hours < 10 || hours > 20) && hours % 10 >= 2 && hours % 10 <= 4) {
                result = prefix + MallcommApplication.getStringRes(R.string.time_hours);
            } else {
                result = prefix + MallcommApplication.getStringRes(R.string.time_hours_2);
            }
        }

        // 60 seconds per minute. Under an hour this replaces the hours text, with the same
        // three-way Polish choice.
        int minutes = (int) (elapsed / 60L);
        if (minutes < 60) {
            String prefix = minutes + " ";
            if (!polish) {
                if (minutes != 1) {
                    result = prefix + MallcommApplication.getStringRes(R.string.time_minutes);
                } else {
                    result = prefix + MallcommApplication.getStringRes(R.string.time_minute);
                }
            } else if (minutes == 1) {
                Log.d("Helper", "for 1: " + MallcommApplication.getStringRes(R.string.time_minute));
                result = prefix + MallcommApplication.getStringRes(R.string.time_minute);
            } else if ((minutes < 10 || minutes > 20) && minutes % 10 >= 2 && minutes % 10 <= 4) {
                Log.d("Helper", "for 2/3/4: " + MallcommApplication.getStringRes(R.string.time_minutes));
                result = prefix + MallcommApplication.getStringRes(R.string.time_minutes);
            } else {
                Log.d("Helper", "for >=5: " + MallcommApplication.getStringRes(R.string.time_minutes_2));
                result = prefix + MallcommApplication.getStringRes(R.string.time_minutes_2);
            }
        }

        // Under a minute the raw seconds count wins. Non-Polish locales have no singular here, so
        // 1 second uses time_seconds; in Polish, 2 to 4 and 22 to 24 take time_seconds and the
        // rest take time_seconds_2.
        int seconds = (int) elapsed;
        if (!polish) {
            if (seconds < 60) {
                result = seconds + " " + MallcommApplication.getStringRes(R.string.time_seconds);
            }
        } else if (seconds < 60) {
            if ((seconds < 10 || seconds > 20) && seconds % 10 >= 2 && seconds % 10 <= 4) {
                result = seconds + " " + MallcommApplication.getStringRes(R.string.time_seconds);
            } else {
                result = seconds + " " + MallcommApplication.getStringRes(R.string.time_seconds_2);
            }
        }

        // Only the Polish result gets the separate "ago" resource appended.
        return polish ? result + " " + MallcommApplication.getStringRes(R.string.ago) : result;
    }

    /**
     * Registers the Android id with the stored push token through a request run with execute(),
     * and stores the server's id as "deviceid". Failures of any kind are reported, not thrown.
     */
    public static void fetchDeviceId(){
        try {
            SharedPreferences prefs = MallcommApplication.getInstance().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
            // Skipped entirely while the current profile id is not positive.
            if (currentProfileId() > 0) {
                String uuid = ApiHelper.getAndroidId();
                String token = prefs.getString("token", "");
                ApiResponse response = ApiEndpoints.registerDevice(uuid, token).execute();
                if (response.isSuccess()) {
                    JSONArray jsonArray = response.getArray();
                    // Only the first element of the returned array is read. An id of 0 or less is
                    // ignored, which keeps any device id stored earlier.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject jo = jsonArray.getJSONObject(0);
                        if (jo.getInt("id") > 0) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("deviceid", jo.getInt("id"));
                            editor.apply();
                        }
                    }
                }
            }
        }catch(Exception e){
            MallcommApplication.reportException(e);
        }
    }

    /**
     * ANDROID_ID from secure settings, sent as the device uuid during registration.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(MallcommApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the navbar logo only when it is non-empty and contains "http". Relative values give
     * null here, whereas the dashboard and thumbnail getters resolve them against the main logo
     * URL.
     */
    public static String getNavbarLogoUrl(){
        String val = navbarLogoUrl;
        if(val != null){
            if(val.length() > 0){
                if(val.contains("http")){
                    return val;
                }
            }
        }
        return null;
    }

    /**
     * Resolves a relative value against the folder of the main logo URL: with a logo ending in
     * "/img/logo.png" and the value "dash.png", the result ends in "/img/dash.png". A null or
     * empty value, or a relative one with no main logo, falls back to the main logo URL, which may
     * itself be null.
     */
    public static String getDashboardLogoUrl(){
        String val = dashboardLogoUrl;
        if(val != null){
            if(val.length() > 0) {
                if (!val.contains("http")) {
                    String url = ApiHelper.getLogoUrl();
                    if(url != null){
                        // lastIndexOf plus 1 keeps the trailing slash. A logo URL without "/"
                        // gives index -1 + 1 = 0, so only the bare value is returned.
                        val = url.substring(0, url.lastIndexOf("/") + 1) + val;
                        return val;
                    }
                } else {
                    return val;
                }
            }
        }
        return ApiHelper.getLogoUrl();
    }

    /**
     * Same resolution as getDashboardLogoUrl, applied to the thumbnail value.
     */
    public static String getThumbnailLogoUrl(){
        String val = thumbnailLogoUrl;
        if(val != null){
            if(val.length() > 0) {
                if (!val.contains("http")) {
                    String url = ApiHelper.getLogoUrl();
                    if(url != null){
                        val = url.substring(0, url.lastIndexOf("/") + 1) + val;
                        return val;
                    }
                } else {
                    return val;
                }
            }
        }
        return ApiHelper.getLogoUrl();
    }

    public static String getLogoUrl(){
        return logoUrl;
    }


    /**
     * Calls fetchDeviceId only when no positive "deviceid" is stored, so once registration has
     * stored an id, further calls make no request.
     */
    public static void ensureDeviceId(){
        if (MallcommApplication.getInstance().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).getInt("deviceid", 0) <= 0) {
            fetchDeviceId();
        }
    }

    /**
     * User id of the session's current profile. Registration is gated on it, and buildApiUrl uses
     * it as the default profile id.
     */
    public static int currentProfileId(){
        return SessionManager2.getInstance().profile.userId;
    }

    /**
     * A null date gives 0 instead of throwing.
     */
    public static long toMillis(Date date) {
        long timestamp = 0L;
        if(date != null) timestamp = date.getTime();
        return timestamp;
    }

    /**
     * Returns the constant false, so every log guarded by isDebug is skipped.
     */
    public static boolean isDebug() {
        return false;
    }

    public static boolean isApiUrl(String url) {
        boolean result = RegionHelper.isAppServerUrl(url);
        if (isDebug()) {
            Log.d("Helper", "isAPIURL: " + (result ? "yes" : "no") + ", " + url);
        }
        return result;
    }

    /**
     * mutate() gives this drawable its own state, so the multiply tint does not spread to other
     * drawables loaded from the same resource. The same, now tinted, instance is returned.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return drawable;
    }

    /**
     * SHA-256 of the UTF-8 bytes as Base64 without line breaks. A failure is reported and rethrown
     * unchecked, so callers get no fallback value.
     */
    public static String sha256Base64(String text) {
        try {
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            MallcommApplication.reportException(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * MD5 as lowercase hex, two characters per byte. b & 0xff turns a signed byte such as -1 into
     * 255, which prints as "ff", and the loop pads 0x0a to "0a". Bytes come from the default
     * charset, and if MD5 is unavailable the input text itself is returned.
     */
    public static final String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(text.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xff);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                builder.append(hex);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            MallcommApplication.reportException(e);
            return text;
        }
    }

    /**
     * Encodes as UTF-8, then turns "+" into "%20", so "a b" becomes "a%20b". Literal plus signs
     * are already "%2B" at that point, so only spaces change. Null gives an empty string, and an
     * encoding failure returns the input unchanged.
     */
    public static String urlEncode(String str){
        String result = "";
        try {
            if (str != null) {
                result = URLEncoder.encode(str, "UTF-8");
                result = result.replace("+","%20");
            }
        }catch(Exception e){
            e.printStackTrace();
            result = str;
        }
        return result;
    }
    /**
     * Escapes stray percent signs first, so text like "50% off" decodes instead of throwing. Null
     * gives an empty string, and any failure returns the input unchanged.
     */
    public static String urlDecode(String str){
        String result = "";
        try {
            if (str != null) {
                result = URLDecoder.decode(escapePercent(str), "UTF-8");
            }
        }catch(Exception e){
            e.printStackTrace();
            result = str;
        }
        return result;
    }

    /**
     * Replaces each "%" not followed by two hex digits with "%25": "100%" becomes "100%25", while
     * "%20" is kept.
     */
    public static String escapePercent(String str){
        return str.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
    }

    /**
     * Placeholder screen showing the given title and the no-permission message.
     */
    public static MallcommFragment noPermissionContent(String title){
        EmptyFragment fragment = new EmptyFragment();
        fragment.setTitle2(title);
        fragment.setMessage(MallcommApplication.getStringRes(R.string.no_permission_to_content));
        return fragment;
    }

    public static void showNoPermission(String title, NavigationTarget iface){
        iface.showFragment(noPermissionContent(title));
    }

    /**
     * Same placeholder with the content-not-found message, read through the given context.
     */
    public static EmptyFragment contentNotFound(Context context, String title){
        EmptyFragment fragment = new EmptyFragment();
        fragment.setTitle2(title);
        fragment.setMessage(context.getString(R.string.content_not_found));
        return fragment;
    }

    public static void showContentNotFound(Context context, String title, NavigationTarget iface){
        iface.showFragment(contentNotFound(context, title));
    }

    /**
     * Builds the offline placeholder and shows it directly instead of returning it.
     */
    public static void showNoInternet(Context context, String title, NavigationTarget iface){
        EmptyFragment fragment = new EmptyFragment();
        fragment.setTitle2(title);
        fragment.setMessage(context.getString(R.string.no_internet_connection));
        iface.showFragment(fragment);
    }

    public static void openCategory(Context context, String title, Category category, NavigationTarget target) {
        openCategoryWithParams(context, title, category, target, null);
    }

    // Shows the category policy screen first when the category requires it
    public static void openCategoryWithParams(Context context, String title, Category category, NavigationTarget target, WebParams params) {
        // A null category is ignored without a message. When a policy applies, nothing opens
        // unless MainActivity has an instance, and the category is shown from the result callback
        // registered with request code 200.
        if (category != null) {
            if (category.hasPolicy()) {
                MainActivity activity = MainActivity.getInstance();
                if (activity != null) {
                    CategoryPolicyActivity.launchForResult(activity, category, 200,
                            (requestCode, resultCode) -> onPolicyResult(context, title, category, target, params, requestCode, resultCode));
                }
            } else {
                showCategory(context, title, category, target, params);
            }
        }
    }

    /**
     * Shows the category whatever request and result codes come back.
     */
    private static void onPolicyResult(Context context, String title, Category category, NavigationTarget target, WebParams params, int requestCode, int resultCode) {
        showCategory(context, title, category, target, params);
    }

    /**
     * Checks the view permission, then routes on the position of the category's SegueKey type.
     */
    public static void showCategory(Context context, String title, Category category, NavigationTarget target, WebParams params) {
        if (category != null) {
            Log.d("Helper", "Open category with type: " + category.getType().toString() + " (" + category.getTypeName() + ")");
            if (category.permissionToView) {
                SegueKey type = category.getType();
                int ordinal = type.ordinal();
                // The cases are enum ordinal positions, so reordering or inserting SegueKey
                // constants changes where categories go. Ordinal 10 and the group 5-9 and 12-17
                // lead to the same list screen, and any unlisted ordinal opens as web content.
                switch (ordinal) {
                    case 4:
                        target.showFragment(SubDashboardFragment.newInstance(category));
                        break;
                    case 10:
                        target.showFragment(ItemsListFragment.newInstance(category, title));
                        break;
                    case 31:
                        openScanningActivity(category);
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                        target.showFragment(ItemsListFragment.newInstance(category, title));
                        break;
                    case 11:
                        target.showFragment(ItemsCarouselFragment.newInstance(category, title));
                        break;
                    case 18:
                        target.showFragment(MyEventsListFragment.newInstance(category, title));
                        break;
                    case 19:
                        target.showFragment(StoreListFragment.newInstance(category, title));
                        break;
                    case 23:
                        // openExternalBrowser falls back to in-app web content if starting the
                        // external app fails.
                        openExternalBrowser(context, category, true, params, target);
                        break;
                    case 27:
                        // Opens the default-built URL in WebViewActivity, with the category name
                        // as the title.
                        WebViewActivity.start(context, WebViewHelper.buildUrlDefault(category, params), category.name, category, true, target);
                        break;
                    case 21:
                        // History is recorded with the context when it is an Activity, otherwise
                        // with MainActivity's instance. Analytics are logged before the raw
                        // category URL opens in a custom tab.
                        CategoryHistory.add(context instanceof Activity ? (Activity) context : MainActivity.getInstance(), category);
                        AnalyticsTracker.logCategory(context, category);
                        openUrlInBrowser(category.url);
                        break;
                    case 32:
                        target.showFragment(ItemDetailFragment.newInstance(category, title));
                        break;
                    case 33: {
                        // Same history and analytics step as the custom-tab case. The awards
                        // screen opens only if AwardsManager currently has a handler.
                        CategoryHistory.add(context instanceof Activity ? (Activity) context : MainActivity.getInstance(), category);
                        AnalyticsTracker.logCategory(context, category);
                        AwardHandler handler = AwardsManager.getInstance().getHandler();
                        if (handler != null) {
                            handler.open(context);
                        }
                        break;
                    }
                    case 34:
                        target.showFragment(AwardsFragment.newInstance(category, title));
                        break;
                    case 35:
                        target.showFragment(StaffCardFragment.newInstance(category, title));
                        break;
                    case 3:
                        // This screen receives only the title, not the category.
                        target.showFragment(FoodOrderHistoryFragment.newInstance(title));
                        break;
                    default:
                        openWebContent(context, category, title, true, params, target);
                        break;
                }
            } else {
                // Categories the user may not view get the no-permission placeholder instead.
                showNoPermission(title, target);
            }
        } else {
            Log.e("Helper", "GoToCategory on null category.");
        }
    }

    public static void openCategoryById(Context context, String title, int categoryId, NavigationTarget target) {
        openCategoryByIdWithParams(context, title, categoryId, target, null);
    }

    /**
     * Uses the cached category when CategoryManager has one, otherwise fetches it asynchronously.
     * An exception during the lookup shows the not-found placeholder.
     */
    public static void openCategoryByIdWithParams(Context context, String title, int categoryId, NavigationTarget target, WebParams params) {
        try {
            Category category = CategoryManager.getInstance().getCategoryById(categoryId);
            if (category == null) {
                fetchAndOpenCategory(title, categoryId, target, params);
            } else {
                openCategoryWithParams(context, title, category, target, params);
            }
        } catch (Exception e) {
            MallcommApplication.reportException(e);
            showContentNotFound(context, title, target);
        }
    }

    private static void fetchAndOpenCategory(String title, int categoryId, NavigationTarget target, WebParams params) {
        ApiEndpoints.CategoryEndpoints.getCategory(categoryId).enqueue(response -> onCategoryFetched(title, target, params, response));
    }

    /**
     * Runs when the fetch completes. The category opens with MainActivity's instance as context,
     * and requireNonNull turns a missing activity into a reported exception. An empty body or an
     * invalid category shows no-permission, as a forbidden response does; a network error only
     * shows a toast, and other failures show nothing.
     */
    private static void onCategoryFetched(String title, NavigationTarget target, WebParams params, ApiResponse response) {
        try {
            if (response.isSuccess()) {
                JSONObject json = response.getObject();
                if (json != null) {
                    Category category = Category.fromJsonIfValid(json);
                    if (category != null) {
                        MainActivity activity = MainActivity.getInstance();
                        Objects.requireNonNull(activity);
                        openCategoryWithParams(activity, title, category, target, params);
                    } else {
                        showNoPermission(title, target);
                    }
                } else {
                    showNoPermission(title, target);
                }
            } else if (response.isForbidden()) {
                showNoPermission(title, target);
            } else if (response.isNetworkError()) {
                Toast.makeText(MallcommApplication.getInstance(), MallcommApplication.getStringRes(R.string.no_internet_connection_msg), Toast.LENGTH_LONG)
                        .show();
            }
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }
    }

    public static void openFeedItem(String title, int categoryId, int itemId, NavigationTarget target) {
        openFeedItemWithSource(title, categoryId, itemId, target, DataSource.DEFAULT);
    }

    /**
     * Loads one stream item for the category using the session's account. The response is handled
     * asynchronously in onFeedItemLoaded.
     */
    public static void openFeedItemWithSource(String title, int categoryId, int itemId, NavigationTarget target, DataSource source) {
        AccountProfile account = SessionManager2.getInstance().getProfileAccount();
        Api.getInstance().getStream(account, CategoryManager.getInstance().getCategoryById(categoryId), itemId, source)
                .enqueue(response -> onFeedItemLoaded(target, title, response));
    }

    private static void onFeedItemLoaded(NavigationTarget target, String title, ApiResponse response) {
        // Success with data opens the item. Forbidden and network errors show placeholders, and
        // any other failure shows nothing.
        if (response.isSuccess() && response.getData() != null) {
            NotificationActions.openFeedItem(target, title, (FeedItem) response.getData());
        } else if (response.isForbidden()) {
            showNoPermission(title, target);
        } else if (response.isNetworkError()) {
            showNoInternet(MallcommApplication.getInstance(), title, target);
        }
    }

    // Stores the item in the local database in the background and opens it
    public static void cacheAndOpenFeedItem(String title, JSONObject json, FeedItem item, NavigationTarget target) {
        // The active account supplies the local and role ids stored with the item. The database
        // row is keyed by the current centre, the Stream type and the item id.
        UserProfile account = SessionManager2.getInstance().getActiveAccount();
        StreamScl stream = new StreamScl(item, account.localId, account.roleId);
        DBItemJSON dbItem = DBItemJSON.create(SessionManager2.getInstance().getCentre().id, DBItemJSON.Type.Stream, item.getId());
        dbItem.setJson(json);
        // The save runs on a new thread so that database work stays off the caller's thread. The
        // item opens immediately, possibly before the save finishes.
        new Thread() {
            @Override
            public void run() {
                dbItem.save();
                StreamScl.insert(stream);
            }
        }.start();
        NotificationActions.openFeedItem(target, title, item);
    }

    /**
     * Starts the scanner only when MainActivity has an instance. It passes the category details as
     * extras and resets the category's count to 0 first.
     */
    private static void openScanningActivity(Category category) {
        Log.d("Helper", "openScanningActovity");
        Activity activity = MainActivity.getInstance();
        if (activity != null) {
            Log.d("Helper", "start scanning activity");
            Intent intent = new Intent(MallcommApplication.getInstance(), ScanningActivity.class);
            intent.putExtra("categoryid", category.id);
            intent.putExtra("categoryName", category.name);
            intent.putExtra("categoryType", category.getTypeName());
            intent.putExtra("categoryOrder", category.depth);
            intent.putExtra("runCategoriesAnalytics", true);
            CountManager.getInstance().setCount(category.id, 0);
            activity.startActivity(intent);
        }
    }

    /**
     * Hands the built URL to whichever app handles ACTION_VIEW; without a MainActivity instance
     * nothing happens. If building or starting fails, for example when no app can handle the URL,
     * the content opens in-app instead. Analytics are logged only after a successful start.
     */
    private static void openExternalBrowser(Context context, Category category, boolean trackAnalytics, WebParams params, NavigationTarget target) {
        try {
            Activity activity = MainActivity.getInstance();
            if (activity != null) {
                String url = WebViewHelper.buildUrl(category, params, false);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                if (trackAnalytics) {
                    AnalyticsTracker.logCategory(activity, category);
                }
            }
        } catch (Exception e) {
            openWebContent(context, category, null, trackAnalytics, params, target);
        }
    }

    /**
     * URLs that DocumentDownloadTask treats as viewable documents open in the document screen, and
     * everything else opens in the web view fragment.
     */
    private static void openWebContent(Context context, Category category, String title, boolean trackAnalytics, WebParams params, NavigationTarget target) {
        if (DocumentDownloadTask.isViewableUrl(category.url)) {
            target.showFragment(DocumentItemFragment.newInstance(category, title, trackAnalytics));
        } else {
            target.showFragment(WebViewFragment.newCategoryPage(WebViewHelper.buildUrlDefault(category, params), category, title, trackAnalytics));
        }
    }

    /**
     * Picks the first locale in the platform's list whose language matches, so "pl" selects a
     * Polish locale. No match, or null input, keeps the device default.
     */
    public static void applyLocale(String language){
        appLocale = Locale.getDefault();

        try {
            final Locale[] locales = Locale.getAvailableLocales();
            for (Locale loc : locales) {
                if (loc.getLanguage().equals(language)) {
                    appLocale = loc;
                    return;
                }
            }
        }catch(Exception e){
            appLocale = Locale.getDefault();
        }
    }

    /**
     * TimeZone.getTimeZone returns GMT for unknown ids rather than throwing, so an unrecognised
     * name gives GMT. Only null gives the device zone.
     */
    public static void applyTimeZone(String tz){
        if(tz != null){
            try {
                appTimeZone = TimeZone.getTimeZone(tz);
            }catch(Exception e){
                appTimeZone = TimeZone.getDefault();
            }
        }else{
            appTimeZone = TimeZone.getDefault();
        }
    }

    public static TimeZone getTimeZone(){
        return appTimeZone;
    }

    /**
     * Null or empty input restores the default pattern. Other values are converted from the
     * config's letters.
     */
    private static void applyDateFormat(String format){
        if(format != null && format.length() > 0){
            dateFormatPattern = convertDateFormat(format);
        }else {
            dateFormatPattern = "dd/MM/yyyy";//default
        }
    }

    public static String getDateFormat(){
        return dateFormatPattern;
    }

    // Converts the dashboard's date format letters into a SimpleDateFormat pattern
    public static String convertDateFormat(String format){
        // Expands single letters only. "d-m-Y" becomes "dd-m-Y", then "dd-MM-Y", then
        // "dd-MM-yyyy", and finally "dd/MM/yyyy". A lone lowercase "y" becomes the two-digit "yy",
        // and letters that are already doubled are left as they are.
        String fmt = format;
        if(countChar(fmt, 'd') == 1){
            fmt = fmt.replace("d", "dd");
        }
        if(countChar(fmt, 'm') == 1){
            fmt = fmt.replace("m", "MM");
        }
        if(countChar(fmt, 'Y') == 1){
            fmt = fmt.replace("Y", "yyyy");
        }else if(countChar(fmt, 'y') == 1){
            fmt = fmt.replace("y", "yy");
        }
        return fmt.replace("-", "/");
    }

    /**
     * Case-sensitive count, so 'Y' and 'y' are counted separately.
     */
    public static int countChar(String str, char ch){
        int count = 0;
        for(int i = 0; i < str.length(); i++){
            if(str.charAt(i) == ch) count++;
        }
        return count;
    }

    /**
     * Null, empty and the all-zero server timestamp all count as no date.
     */
    public static boolean isEmptyDate(String date){return (date == null || date.length() == 0 || "0000-00-00 00:00:00".equals(date));}

    /**
     * toggleSoftInput flips the keyboard state, so calling it while the keyboard is showing hides
     * it.
     */
    public static void showKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null){
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }catch(Exception e){
            MallcommApplication.reportException(e);
        }
    }
    public static void hideKeyboard(Activity activity){
        try{
            if(activity != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if(imm != null){
                    View v = activity.getCurrentFocus();
                    // With nothing focused, a new View stands in, so getWindowToken has a receiver
                    // instead of throwing.
                    if(v == null) v = new View(activity);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }catch(Exception e){
            MallcommApplication.reportException(e);
        }
    }

    private static void setDashboardLogoUrl(String val) {
        dashboardLogoUrl = val;
    }
    private static void setLogoUrl(String val){
        logoUrl = val;
    }
    private static void setNavbarLogoUrl(String val) {
        navbarLogoUrl = val;
    }
    private static void setThumbnailLogoUrl(String val){
        thumbnailLogoUrl = val;
    }
    private static void setButtonIconSet(String val){
        buttonIconSet = val;
    }

    /**
     * Folder of button images from the centre config, defaulting to "img/iphone".
     */
    private static String defaultImagePath(){
        return buttonIconSet != null ? buttonIconSet : "img/iphone";
    }

    /**
     * Values containing "://" are returned unchanged. Other names go under the CMS host, with the
     * icon-set folder added unless the name already contains it. With the default set, "home.png"
     * becomes the CMS URL plus "/img/iphone/home.png". Null or empty gives an empty string.
     */
    public static String resolveImageUrl(String imageFile){
        if(imageFile != null && imageFile.contains("://")) {
            return imageFile;
        }
        if(imageFile != null && imageFile.length() > 0){
            String imageSet = defaultImagePath();
            if(imageFile.contains(imageSet)){
                return RegionHelper.getInstance().getRegion().getCmsUrl() + withLeadingSlash(imageFile);
            }
            return RegionHelper.getInstance().getRegion().getCmsUrl() + withLeadingSlash(imageSet) + withLeadingSlash(imageFile);
        }
        return "";
    }

    /**
     * Opens the URL in a custom tab styled with the app colours and a tinted back arrow. Without a
     * MainActivity instance nothing happens, and any error is reported.
     */
    public static void openUrlInBrowser(String url){
        try {
            Activity act = MainActivity.getInstance();

            if(act != null) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(MallcommApplication.getColorRes(R.color.colorPrimary));
                builder.setSecondaryToolbarColor(MallcommApplication.getColorRes(R.color.actionBarTextColor));

                Bitmap iconBack = BitmapUtils.toBitmap(
                        tintDrawable(
                                MallcommApplication.getDrawableRes(R.drawable.ic_arrow_left),
                                MallcommApplication.getColorRes(R.color.actionBarTextColor)
                        )
                );

                if(iconBack != null) {
                    builder.setCloseButtonIcon(iconBack);
                }

                CustomTabsIntent intent = builder.build();

                // Names the app package as the referrer for the opened page.
                intent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + act.getPackageName()));
                intent.launchUrl(act, Uri.parse(url));
            }

        }catch(Exception e){
            MallcommApplication.reportException(e);
        }
    }

    /**
     * Stores a changed push token, then re-registers the device so the server gets the new token.
     * A null or unchanged token does nothing.
     */
    public static void saveFirebaseToken(final String text){
        try {
            SharedPreferences prefs = MallcommApplication.getInstance().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
            String token = prefs.getString("token", "");
            if(text != null && !token.equals(text)) {
                if(isDebug()) Log.d("FirebaseToken", text);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("token", text);
                editor.apply();

                fetchDeviceId();
            }
        }catch(Exception e){
            MallcommApplication.reportException(e);
        }
    }

    /**
     * Logs the class name (package prefix removed), the source position and the method from the
     * given frame, then the exception message if there is one.
     */
    public static void logException(Exception raw, StackTraceElement trace){
        String name = trace.getClassName();
        String method = trace.getMethodName();
        int line = trace.getLineNumber();

        Log.d("ZEPHYR", "------------");
        Log.d("ZEPHYR", name.replace("com.fenvaza.mallcomm.", "") + ":" + line + ":" + method);//shorter location

        String message = raw.getMessage();
        if(message != null)
            Log.d("ZEPHYR", message);

    }


    /**
     * Seconds since the epoch, sent as gentime.
     */
    private long currentTimeSeconds(){
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Uses the payload's stored ids when a payload is given. A null entity falls back to the
     * current session and stored values.
     */
    public String apiUrlForEntity(ParcelablePayload entity, String fileName, String... params){
        String result = "";
        if(entity != null){
            result = buildApiUrl(
                    ApiHost.API,
                    entity.deviceId,
                    entity.profileId,
                    entity.centreId,
                    entity.localId,
                    entity.roleId,
                    fileName,
                    params
            );
        }else{
            result = defaultApiUrl(fileName, params);
        }
        return result;
    }

    //Default api_url url
    public String getApiUrl(String fileName, String... params){
        return defaultApiUrl(fileName, params);
    }

    public String defaultApiUrl(String fileName, String... params){
        return buildUrlForHost(ApiHost.API, fileName, params);
    }

    public String buildUrlForHost(ApiHost host, String fileName, String... params){
        return buildApiUrl(host, 0, 0, 0, 0, 0, fileName, params);
    }

    /**
     * Each parameter is converted with toString, and buildApiUrl then parses it as key=value text,
     * dropping items without '='.
     */
    public String buildUrlWithParams(ApiHost host, UrlPath path, RequestParam... params){
        String[] arguments = new String[params.length];
        for(int i = 0; i < params.length; i++){
            arguments[i] = params[i].toString();
        }
        return buildApiUrl(host, 0, 0, 0, 0, 0, path.toString(), arguments);
    }

    // Builds the request url; all query values are encrypted into the single "data" parameter
    public String buildApiUrl(ApiHost host, int deviceid, int profileid, int centreid, int localid, int roleid, String fileName, String... params){
        // An id argument of 0 means "use the stored value": ids come from "UserPrefs" and the
        // profile id from the session.
        String apiUrlStr = fileName;
        SharedPreferences prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
        if(deviceid == 0) deviceid = prefs.getInt("deviceid", 0);
        if(profileid == 0) profileid = currentProfileId();
        if(centreid == 0) centreid = prefs.getInt("centreid", 0);
        if(localid == 0) localid = prefs.getInt("localid", 0);
        if(roleid == 0) roleid = prefs.getInt("roleid", 0);
        // A centre still 0 falls back to the configured centre resource, but only when
        // search_centres is 0.
        if(centreid == 0 && MallcommApplication.getIntegerRes(R.integer.search_centres) == 0) centreid = MallcommApplication.getIntegerRes(R.integer.centreid);

        String url = "";
        try {
            // Removes one leading slash because a slash is inserted after the base URL.
            if (apiUrlStr.length() > 0 && apiUrlStr.startsWith("/")) apiUrlStr = apiUrlStr.replaceFirst("/", "");
            String baseUrl = host.getBaseUrl();

            // The first pass applies overrides. "baseURL=..." swaps the host and drops its
            // trailing slash, and non-zero "centreid=" or "localid=" values replace the ids. Items
            // that split into anything other than two parts, such as a URL containing another "=",
            // are ignored, and a non-numeric id is printed and skipped.
            if(params != null && params.length > 0) {
                for (String item : params) {
                    if(item.startsWith("baseURL")){
                        try{
                            String[] arr = item.split("=");
                            if(arr != null && arr.length == 2 && arr[1] != null && arr[1].length() > 0){
                                baseUrl = arr[1];
                                if(baseUrl.endsWith("/")) baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }else if (item.startsWith("centreid")) {
                        try{
                            String[] arr = item.split("=");
                            if(arr != null && arr.length == 2 && arr[1] != null && arr[1].length() > 0){
                                int testCentreId = Integer.parseInt(arr[1]);
                                if(testCentreId != 0) {
                                    centreid = testCentreId;
                                }
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    } else if (item.startsWith("localid")) {
                        try{
                            String[] arr = item.split("=");
                            if(arr != null && arr.length == 2 && arr[1] != null && arr[1].length() > 0){
                                int testLocalId = Integer.parseInt(arr[1]);
                                if(testLocalId != 0) {
                                    localid = testLocalId;
                                }
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Fixed fields come first, in this order; gentime adds the current time in seconds.
            StringBuilder builder = new StringBuilder();
            builder.append("api_key=");
            builder.append(apiKey);
            builder.append("&");
            builder.append("appid=");
            builder.append(appId);
            builder.append("&");
            builder.append("app_build_version=");
            builder.append(appBuildVersion);
            builder.append("&");
            builder.append("appversion=");
            builder.append(appVersion);

            builder.append("&");
            builder.append("gentime=");
            builder.append(currentTimeSeconds());

            String langCode = MallcommApplication.getStringRes(R.string.api_language_code);
            builder.append("&");
            builder.append("lang=");
            builder.append(urlEncode(langCode));

            builder.append("&");
            builder.append("deviceid=");
            builder.append(deviceid);

            builder.append("&");
            builder.append("profileid=");
            builder.append(profileid);

            builder.append("&");
            builder.append("centreid=");
            builder.append(centreid);

            builder.append("&");
            builder.append("localid=");
            builder.append(localid);

            builder.append("&");
            builder.append("roleid=");
            builder.append(roleid);

            builder.append("&");
            builder.append("release=");
            // Fixed release label sent with every request.
            builder.append("4.1.33a");

            builder.append("&");
            builder.append("android_release=1");

            builder.append("&");
            builder.append("osversion=");
            builder.append(osVersion);

            // The second pass appends the caller's params with URL-encoded values. Items starting
            // with centreid or localid are skipped because the first pass already applied them,
            // and items without '=' or starting with it are dropped.
            if(params != null && params.length > 0) {
                for (String item : params) {
                    if (!item.startsWith("centreid") && !item.startsWith("localid")) {
                        try {
                            int eqPos = item.indexOf('=');
                            if (eqPos > 0) {
                                builder.append("&");
                                builder.append(item.substring(0, eqPos));
                                builder.append("=");
                                builder.append(urlEncode(item.substring(eqPos + 1)));
                            }
                        } catch (Exception e) {
                            MallcommApplication.reportException(e);
                        }
                    }
                }
            }
            // padding=1 ends every query.
            builder.append("&");
            builder.append("padding=");
            builder.append("1");

            String requestString = builder.toString();

            if(isDebug()) Log.d("Helper", "BUILD: " +requestString);

            String data;
            // Within the lock, a new salt is generated for each request and then the whole query
            // is encrypted.
            synchronized (requestSigner) {
                requestSigner.generateDefaultSalt();
                data = requestSigner.encrypt(requestString);
            }
            String encData = "";
            // A null cipher result leaves the data value empty.
            if(data != null) encData = data;

            // Encoded so that characters in the cipher text cannot break the query string.
            encData = urlEncode(encData);
            // A base ending in "/api" and fileName "/items.php" give ".../api/items.php?data=...".
            // Any exception earlier leaves url empty, and it is still logged and returned.
            url = baseUrl + (baseUrl.endsWith("/") ? "" : "/") + apiUrlStr + "?data=" + encData;

        }catch(Exception e){
            MallcommApplication.reportException(e);
        }

        if(isDebug()) Log.d("Helper", "BUILD: " +url);

        DebugTracer.getInstance().logApi(url);

        return url;
    }

    /**
     * A network that is connected or connecting counts as available. No connectivity service, or
     * no active network, gives false.
     */
    public boolean isNetworkAvailable() {
        Context context = this.context;
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean result = false;
        if(connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if(activeNetworkInfo != null) {
                result = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
            }
        }
        return result;
    }

    /**
     * Fetches the centre list with execute() and applies its "config" object. Each setting is read
     * in its own try block, so one bad value resets only that setting to its default. Returns true
     * only when the response succeeded and had a config, after the raw JSON is saved as
     * "centre_data".
     */
    public boolean loadCentreConfig(){
        boolean result = false;
        try {
            ApiResponse response = ApiEndpoints.CentreEndpoints.getCentres().execute();
            if(response.isSuccess()) {
                JSONObject json = response.getObject();
                if(json != null && json.has("config")) {
                    JSONObject config = json.getJSONObject("config");

                    try {
                        // logo is read with getString without a has check, so a missing key lands
                        // in the catch and clears the logo.
                        setLogoUrl(config.getString("logo"));
                    }catch(Exception e){
                        setLogoUrl(null);
                    }
                    try {
                        if (config.has("dashboard_logo"))
                            setDashboardLogoUrl(config.getString("dashboard_logo"));
                        else setDashboardLogoUrl(null);
                    }catch(Exception e){
                        setDashboardLogoUrl(null);
                    }
                    try {
                        if (config.has("navbar_logo"))
                            setNavbarLogoUrl(config.getString("navbar_logo"));
                        else setNavbarLogoUrl(null);
                    }catch(Exception e){
                        setNavbarLogoUrl(null);
                    }
                    try {
                        if(config.has("thumbnail_logo")) {
                            setThumbnailLogoUrl(config.getString("thumbnail_logo"));
                        }else {
                            setThumbnailLogoUrl(null);
                        }
                    }catch(Exception e){
                        setThumbnailLogoUrl(null);
                    }
                    try {
                        if (config.has("button_icon_set")) {
                            setButtonIconSet(config.getString("button_icon_set"));
                        }else{
                            setButtonIconSet(null);
                        }
                    }catch(Exception e){
                        setButtonIconSet(null);
                    }
                    try {
                        if (config.has("locale_timezone")) {
                            applyTimeZone(config.getString("locale_timezone"));
                        }else{
                            applyTimeZone(null);
                        }
                    }catch(Exception e){
                        applyTimeZone(null);
                    }
                    try {
                        if (config.has("locale")) {
                            applyLocale(config.getString("locale"));
                        }else{
                            applyLocale(null);
                        }
                    }catch(Exception e){
                        applyLocale(null);
                    }
                    try {
                        if (config.has("date_format")) {
                            applyDateFormat(config.getString("date_format"));
                        }else{
                            applyDateFormat(null);
                        }
                    }catch(Exception e){
                        applyDateFormat(null);
                    }

                    SharedPreferences prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("centre_data", json.toString());
                    // commit writes synchronously, so the centre data is stored before true is
                    // returned.
                    editor.commit();

                    result = true;
                }
            }
        }catch (Exception ex){
            MallcommApplication.reportException(ex);
        }
        return result;
    }

    /**
     * Prefers the account whose local id is already stored; 0 means no preference.
     */
    public Boolean loginWithLocalId(String email, String password, JSONObject json) {
        int localId;
        SharedPreferences prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
        localId = prefs.getInt("localid", 0);
        return loginWithAccounts(email, password, prefs, localId, json);
    }

    /**
     * Prefers the account whose local id equals the given store's id.
     */
    public Boolean loginWithCentre(String email, String password, Store centre, JSONObject json){
        return loginWithAccounts(email, password, context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE), centre.getId(), json);
    }

    /**
     * Picks an account from "accounts", stages its ids, stores the profile details, opens the
     * session and loads channels, then commits and validates. The requests here use execute() and
     * are read directly.
     */
    public Boolean loginWithAccounts(String email, String password, SharedPreferences prefs, int localId, JSONObject json) {
        int profileid = currentProfileId();
        SharedPreferences.Editor ed = prefs.edit();
        try {
            UserProfile profile;
            JSONArray accounts = JsonHelper.getArray(json, "accounts");
            List<UserProfile> profiles = UserProfile.parseList(accounts);
            if (profiles.size() > 0) {
                // Prefer the first approved, unblocked account
                profile = profiles.get(0);
                // When the first account is unapproved or blocked, the loop takes the first one
                // that is approved and not blocked. If there is none, the first account is kept.
                if (profile.approved == 0 || profile.blocked == 1) {
                    for (UserProfile tmp : profiles) {
                        if (tmp.approved == 1 && tmp.blocked == 0) {
                            profile = tmp;
                            break;
                        }
                    }
                }

                // A positive local id overrides the approval choice even if that account is
                // unapproved or blocked. With two accounts, the first unapproved and the second
                // approved, the second is picked unless localId names the first.
                if (localId > 0) {
                    for (UserProfile account : profiles) {
                        if (account.localId == localId) {
                            profile = account;
                            break;
                        }
                    }
                }

                // These values are staged only; nothing is saved until ed.commit below.
                ed.putInt("localid", profile.localId);
                ed.putInt("centreid", profile.centreId);
                ed.putInt("roleid", profile.roleId);
                ed.putInt("blocked", profile.blocked);
                ed.putInt("email_verified", profile.emailVerified);
                ed.putInt("approved", profile.approved);
                ed.putInt("approved2", profile.approvedBackup);
                ed.putLong("setuptime", profile.setupTime);
                ed.putString("accounts", accounts.toString());
            } else {
                // With no accounts, the stored list is removed, so the accounts check below fails
                // the login.
                ed.remove("accounts");
                profile = null;
            }

            // Profile details and the session are set only when json carries a positive id.
            // Otherwise profileid keeps the value read at the start.
            if (json.has("id") && json.getInt("id") > 0) {
                ProfilePreferences persistence = ProfilePreferences.getInstance();
                int newProfileId = JsonHelper.getInt(json, "id", 0);
                persistence.setProfileId(newProfileId);
                persistence.setProfileUuid(JsonHelper.getString(json, "uuid", ""));
                persistence.setEmail(JsonHelper.getString(json, "email", ""));
                persistence.setFirstName(JsonHelper.getString(json, "firstname", ""));
                persistence.setLastName(JsonHelper.getString(json, "lastname", ""));
                persistence.setPhone(JsonHelper.getString(json, "phone", "").trim());
                persistence.setSecurityPhone(JsonHelper.getString(json, "security_phone").trim());
                persistence.setPassword(password);

                SessionManager2 sm = SessionManager2.getInstance();
                // profile is null here if no accounts were parsed.
                sm.setActiveAccount(profile, profiles);
                sm.loadProfile();

                // Channels load for the active account's centre. A missing body falls back to an
                // empty ChannelSource.
                ApiResponse<ChannelSource> response = ApiEndpoints.CentreEndpoints.getAppChannels(sm.activeAccount.centreId).execute();
                sm.setSession(response.getData() != null ? response.getData() : new ChannelSource());
                profileid = newProfileId;
            }

            // commit is synchronous, so the checks below read the values just written.
            ed.commit();

            // Success needs a non-zero profile id plus a stored centre id, local id, role id and
            // accounts list.
            boolean successLogin = profileid != 0;

            if (prefs.getInt("centreid", 0) == 0) successLogin = false;
            if (prefs.getInt("localid", 0) == 0) successLogin = false;
            if (prefs.getInt("roleid", 0) == 0) successLogin = false;
            if (prefs.getString("accounts", null) == null) successLogin = false;

            if (successLogin) {
                //Get and save deviceid for PUSH NOTIFICATIONS
                fetchDeviceId();

                // A device id must be stored after registration. If registration failed and none
                // was stored earlier, the login is marked failed and the logged-in flag is set to
                // false.
                loadCentreConfig();
                if (prefs.getInt("deviceid", 0) == 0) successLogin = false;
                ProfilePreferences.getInstance().setLoggedIn(successLogin);

                if (successLogin) {
                    // Sets the primary profile on the server. Only failures that are not network
                    // errors are reported, and the result does not change the return value.
                    ApiResponse response = ApiEndpoints.ProfileEndpoints.setPrimaryProfile().execute();
                    if(!response.isSuccess() && !response.isNetworkError()){
                        MallcommApplication.reportException(new Error("login, profiles/set_primary"));
                    }

                    SessionManager2 sm = SessionManager2.getInstance();
                    // Counters, the API manager and policy acceptances are started for the new
                    // session.
                    CountManager.getInstance().setActive(sm.profile.userId, sm.activeAccount.localId);

                    ApiManager.initialize();

                    Policy.refreshAcceptances();
                }
            }
            return successLogin;
        } catch (JSONException e) {
            MallcommApplication.reportException(e);
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }
        return Boolean.FALSE;
    }
}
