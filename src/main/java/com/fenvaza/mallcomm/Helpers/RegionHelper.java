/*
 * Holds the app's current server region, UK or US, in a lazily created singleton and maps each
 * region to its API, CMS, food ordering, payments, plugins and SSO base URLs. With multi-region
 * support off, getters and setters return the default region from resources. With it on, the
 * region comes from the "Region" preferences or a locale guess, and setRegion persists each change
 * and resets DataBaseHelper. Static helpers show or hide the region switch button and flip the
 * region with a data refresh and a toast.
 */
package com.fenvaza.mallcomm.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.DataBaseWithORM.DataBaseHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import network.ApiCallback;
import api.ApiResponse;
import sync.SyncManager;

public class RegionHelper {
    /**
     * Read once when the class loads; Region.valueOf needs the resource to hold exactly UK or US,
     * or class initialisation fails.
     */
    private static final String defaultCountryCode = MallcommApplication.getStringRes(R.string.multi_region_default_country_code);
    private static final Region defaultRegion = Region.valueOf(defaultCountryCode);
    private final boolean multiRegionSupport;
    /**
     * Used as a monitor in synchronized blocks; monitors are reentrant, so setRegionByCode can
     * call setRegion while holding it.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private boolean multiRegionVisible;
    private Region region;

    private RegionHelper() {
        // Support is fixed for the instance's lifetime, while visibility can later change through
        // enableRegionVisible and hideMultiRegion.
        multiRegionSupport = MallcommApplication.getBooleanRes(R.bool.multi_region_support);
        multiRegionVisible = MallcommApplication.getBooleanRes(R.bool.multi_region_support_visible);

        // The stored flag can turn visibility on when the resource leaves it off, never off when
        // the resource sets it.
        if (!multiRegionVisible) {
            multiRegionVisible = getPrefs().getBoolean("MultipleRegionSupportVisible", false);
        }

        Logger.debug("RegionHelper", "multipleRegionSupport: " + String.valueOf(multiRegionSupport));
        Logger.debug("RegionHelper", "multipleRegionSupport Visible: " + String.valueOf(multiRegionVisible));

        if (multiRegionSupport) {
            // A previously saved country code wins over the locale guess.
            String countryCode = getPrefs().getString("country_code", null);
            if (countryCode != null) {
                region = Region.fromCode(countryCode);
            } else {
                // ISO3 codes USA, CAN, MEX and SPM map to US, while GBR, GRL and every other
                // country map to UK; a Canadian locale gives CAN and so US.
                Locale locale = Locale.getDefault();
                if (locale.getISO3Country() != null) {
                    switch (locale.getISO3Country()) {
                        case "GBR":
                        case "GRL":
                            region = Region.UK;
                            break;
                        case "USA":
                        case "CAN":
                        case "MEX":
                        case "SPM":
                            region = Region.US;
                            break;
                        default:
                            region = Region.UK;
                            break;
                    }
                }
            }

            if (region != defaultRegion) { // if User's region isn't default, display region button
                multiRegionVisible = true;
            }
        } else {
            region = defaultRegion;
        }

        // Persists the chosen code and resets the database helper when support is on; with support
        // off setRegion stores nothing.
        setRegion(region);
        Logger.debug("RegionHelper", "CountryCode: " + region.toString());
    }

    /**
     * Holder idiom: the instance is built on the first call, with class initialisation making that
     * creation thread-safe.
     */
    public static RegionHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static SharedPreferences getPrefs() {
        return MallcommApplication.getInstance().getSharedPreferences("Region", Context.MODE_PRIVATE);
    }

    /**
     * Does nothing unless switching is both supported and visible. Toggles between the two regions
     * at once, then refreshes synced data; the toast naming the new region in red, and the
     * caller's callback, come only when the refresh reports back.
     */
    public static void switchRegion(Context context, ApiCallback callback) {
        RegionHelper helper = getInstance();
        if (helper.isMultiRegionSupported() && helper.isRegionVisible()) {
            if (helper.getRegion() == Region.UK) {
                helper.setRegion(Region.US);
            } else {
                helper.setRegion(Region.UK);
            }

            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append(MallcommApplication.getStringRes(R.string.change_region_set) + " ");

            int start = spannable.length();
            spannable.append(helper.getRegion().getDisplayName());
            int end = spannable.length();
            spannable.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            SyncManager.getInstance().refresh(response ->
                    showRegionToast(context, spannable, callback, response)
            );
        }
    }

    private static void showRegionToast(Context context, SpannableStringBuilder spannable, ApiCallback callback, ApiResponse response) {
        Toast.makeText(context, spannable, Toast.LENGTH_SHORT).show();
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    public static boolean isRegionChangeInLogin() {
        return MallcommApplication.getBooleanRes(R.bool.multi_region_change_in_login);
    }

    public static boolean isRegionChangeInSearch() {
        return MallcommApplication.getBooleanRes(R.bool.multi_region_change_in_search_centres);
    }

    /**
     * Button text has two lines: the prefix plus the current region's display name in bold red,
     * then the suffix. The button is hidden entirely when switching is unavailable.
     */
    public static void bindRegionButton(Button button) {
        RegionHelper helper = getInstance();
        if (helper.isMultiRegionSupported() && helper.isRegionVisible()) {
            button.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append(MallcommApplication.getStringRes(R.string.change_region_prefix) + " ");

            //RED Text
            int start = spannable.length();
            spannable.append(helper.getRegion().getDisplayName());
            int end = spannable.length();
            spannable.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannable.append("\n" + MallcommApplication.getStringRes(R.string.change_region_suffix));
            button.setText(spannable);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Case-insensitive substring match against known server hosts; a null url throws
     * NullPointerException.
     */
    public static boolean isAppServerUrl(String urlRaw) {
        String url = urlRaw.toLowerCase(Locale.UK);
        return url.contains("portal-eu.example") || url.contains("app-eu.example") || url.contains("app-na.example");
    }

    public boolean isMultiRegionSupported() {
        return multiRegionSupport;
    }

    public boolean isRegionVisible() {
        return this.multiRegionVisible;
    }

    /**
     * With support off the stored field is ignored and the default region is returned.
     */
    public Region getRegion() {
        if (multiRegionSupport) {
            synchronized (lock) {
                return this.region;
            }
        }
        return defaultRegion;
    }

    /**
     * Hides the switch only when the resource does not force it visible; then also stores the
     * hidden flag and returns to the default region.
     */
    public void hideMultiRegion() {
        if (!MallcommApplication.getBooleanRes(R.bool.multi_region_support_visible)) {
            this.multiRegionVisible = false;
            getPrefs().edit().putBoolean("MultipleRegionSupportVisible", false).commit();
            setRegion(defaultRegion);
        }
    }

    /**
     * A null region changes nothing but still logs and returns the current one. Every non-null
     * call, even with the unchanged region, rewrites the preference and resets DataBaseHelper.
     */
    public Region setRegion(Region region) {
        if (multiRegionSupport) {
            synchronized (lock) {
                if (region != null) {
                    this.region = region;
                    getPrefs().edit().putString("country_code", region.getCode()).commit();
                    DataBaseHelper.resetInstance();
                }

                Logger.debug("RegionHelper", "setCountryCode: " + this.region.toString());
                return this.region;
            }
        }
        return defaultRegion;
    }

    /**
     * A null code returns the current region unchanged; an unrecognised code maps through fromCode
     * to the default region and is saved.
     */
    public Region setRegionByCode(String code) {
        if (multiRegionSupport) {
            synchronized (lock) {
                if (code != null) {
                    return setRegion(Region.fromCode(code));
                } else {
                    return this.region;
                }
            }
        }
        return defaultRegion;
    }

    public void enableRegionVisible() {
        this.multiRegionVisible = true;
        getPrefs().edit().putBoolean("MultipleRegionSupportVisible", true).commit();
    }

    public enum Region {
        UK("UK"),
        US("US");

        private final String code;

        Region(String code) {
            this.code = code;
        }

        /**
         * Case-insensitive, so "us" gives US; null or any other code gives the default region.
         */
        public static Region fromCode(String code) {
            if (code != null) {
                switch (code.toUpperCase(Locale.UK)) {
                    case "UK":
                        return UK;
                    case "US":
                        return US;
                }
            }

            return defaultRegion;
        }

        /**
         * When DebugTracer is enabled its URL overrides the resource only if it matches this
         * region: a URL containing "app-na.example" counts as US, any other as UK. A debug URL for
         * the other region is ignored and the resource URL used.
         */
        public String getApiUrl() {
            DebugTracer manager = DebugTracer.getInstance();
            if (manager.isEnabled()) {
                String url = manager.getApiUrl();
                boolean isTesting = url.contains("app-na.example");
                if ((this == UK && !isTesting) || (this == US && isTesting)) {
                    return url;
                }
            }

            switch (this) {
                case US:
                    return MallcommApplication.getStringRes(R.string.url_us_api);
                case UK:
                default:
                    return MallcommApplication.getStringRes(R.string.url_uk_api);
            }
        }

        /**
         * Unlike the API, food ordering, payments and plugins URLs, the CMS and SSO URLs have no
         * debug override.
         */
        public String getCmsUrl() {
            switch (this) {
                case US:
                    return MallcommApplication.getStringRes(R.string.url_us_cms);
                case UK:
                default:
                    return MallcommApplication.getStringRes(R.string.url_uk_cms);
            }
        }

        public String getFoodOrderingUrl() {
            DebugTracer manager = DebugTracer.getInstance();
            if (manager.isEnabled()) {
                String url = manager.getFoodOrderingUrl();
                boolean isTesting = url.contains("app-na.example");
                if ((this == UK && !isTesting) || (this == US && isTesting)) {
                    return url;
                }
            }

            switch (this) {
                case US:
                    return MallcommApplication.getStringRes(R.string.url_us_food_ordering);
                case UK:
                default:
                    return MallcommApplication.getStringRes(R.string.url_uk_food_ordering);
            }
        }

        public String getPaymentsUrl() {
            DebugTracer manager = DebugTracer.getInstance();
            if (manager.isEnabled()) {
                // The "/test" suffix is added before the host check, so it is part of any debug
                // payments URL returned.
                String url = manager.getPaymentsUrl() + "/test";
                boolean isTesting = url.contains("app-na.example");
                if ((this == UK && !isTesting) || (this == US && isTesting)) {
                    return url;
                }
            }

            switch (this) {
                case US:
                    return MallcommApplication.getStringRes(R.string.url_us_payments);
                case UK:
                default:
                    return MallcommApplication.getStringRes(R.string.url_uk_payments);
            }
        }

        public String getPluginsUrl() {
            DebugTracer manager = DebugTracer.getInstance();
            if (manager.isEnabled()) {
                String url = manager.getPluginsUrl();
                boolean isTesting = url.contains("app-na.example");
                if ((this == UK && !isTesting) || (this == US && isTesting)) {
                    return url;
                }
            }

            switch (this) {
                case US:
                    return MallcommApplication.getStringRes(R.string.url_us_plugins);
                case UK:
                default:
                    return MallcommApplication.getStringRes(R.string.url_uk_plugins);
            }
        }

        /**
         * Adds a slash before path unless it starts with one and after it unless it ends with one:
         * base B with path "menu" gives B + "/menu/", and "/menu/" gives the same.
         */
        public String buildPluginUrl(String path) {
            String url = getPluginsUrl();
            url += path.startsWith("/") ? "" : "/";
            url += path;
            url += path.endsWith("/") ? "" : "/";
            return url;
        }

        public String getSsoUrl() {
            switch (this) {
                case US:
                    return MallcommApplication.getStringRes(R.string.url_us_sso);
                case UK:
                default:
                    return MallcommApplication.getStringRes(R.string.url_uk_sso);
            }
        }

        public String getCode() {
            return code;
        }

        public String getDisplayName() {
            switch (this) {
                case US:
                    return "North America";
                case UK:
                default:
                    return "UK & Europe";
            }
        }
    }

    public enum RegionGroup {
        EU, NA;

        /**
         * An unknown or null name is reported and falls back to the group of the default region,
         * US giving NA and UK giving EU.
         */
        public static RegionGroup fromName(String name) {
            try {
                return valueOf(name);
            } catch (Exception e) {
                MallcommApplication.reportException(e);
            }

            switch (defaultRegion) {
                case US:
                    return NA;
                case UK:
                    return EU;
            }

            return EU;
        }

        /**
         * NA maps to US; EU maps to UK.
         */
        public Region getRegion() {
            switch (this) {
                case NA:
                    return Region.US;
            }
            return Region.UK;
        }
    }

    private static class InstanceHolder {
        private static final RegionHelper INSTANCE = new RegionHelper();
    }
}
