/*
 * Answers questions about the device and this build from the app's current resources. Screen
 * answers read the live Configuration on each call, and build answers read the application info
 * and package name. Each client choice reads one bool resource. Fonts are loaded from assets and
 * kept in a shared map, and the first-launch answer is worked out once per process and kept.
 */
package com.fenvaza.mallcomm.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The device's screen and build, and this client's display choices (bool resources).
 */
public class DeviceUtils {

    /**
     * These are asset paths whose presence in the app alone decides useGothamFont and
     * useInterstateFont.
     */
    private static final String GOTHAM_FONT = "fonts/Gotham-Ultra.otf";
    private static final String INTERSTATE_FONT = "fonts/Interstate-Light.otf";

    /**
     * Fonts by asset path; a null value marks an asset known to be absent, so it is not looked up
     * again. Access is synchronized on the map itself.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();
    /**
     * Null until isFirstLaunch first runs, then fixed for the life of the process.
     */
    private static Boolean firstLaunch;

    /**
     * Read at each call, so answers follow rotation and other configuration changes.
     */
    private static Configuration configuration() {
        return MallcommApplication.getInstance().getResources().getConfiguration();
    }

    private static boolean flag(int boolRes) {
        return MallcommApplication.getBooleanRes(boolRes);
    }

    // ---- screen

    public static boolean isTablet() {
        // This is the shorter side, which does not change with rotation: a 411 by 731dp phone
        // gives 411 and counts as a phone in either orientation.
        return configuration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPhone() {
        return !isTablet();
    }

    public static boolean isLandscape() {
        return configuration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isSmallScreen() {
        // The mask keeps only the size bits; screenLayout also carries other layout flags.
        return (configuration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    public static boolean isLargeDisplay() {
        // The size constants rise from small to xlarge, so xlarge counts as large too.
        return (configuration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * At least 600dp wide as the screen is now turned.
     */
    public static boolean isWideScreen() {
        // Unlike isTablet, this follows rotation: the 411 by 731dp phone turned to landscape is
        // 731dp wide and counts as wide.
        return configuration().screenWidthDp >= 600;
    }

    public static boolean isFoldable() {
        return MallcommApplication.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    public static boolean isRtl() {
        return configuration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    // ---- build

    public static boolean isDebugBuild() {
        return (MallcommApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The in-house development build, whose package name ends in ".dev".
     */
    public static boolean isDevMallcommApp() {
        return MallcommApplication.getInstance().getPackageName().endsWith(".dev");
    }

    /**
     * True during the first run of the app after installation.
     */
    public static synchronized boolean isFirstLaunch() {
        // The first call of a process reads the marker and sets it. The answer is kept, so a
        // process that found no marker answers true on every call. The method is synchronized so
        // that concurrent first calls read the marker only once.
        if (firstLaunch == null) {
            SharedPreferences prefs = MallcommApplication.getInstance().getSharedPreferences("DevicePrefs", Context.MODE_PRIVATE);
            firstLaunch = !prefs.getBoolean("launched", false);
            prefs.edit().putBoolean("launched", true).apply();
        }
        return firstLaunch;
    }

    public static String getClientName() {
        return MallcommApplication.getStringRes(R.string.app_name);
    }

    // ---- fonts

    /**
     * The font asset at path, loaded once; null when the app does not ship it.
     */
    public static Typeface loadTypeface(Context context, String path) {
        if (path == null || path.isEmpty()) return null;
        synchronized (typefaces) {
            // containsKey is used rather than a null check on get, because absent fonts are stored
            // as null.
            if (!typefaces.containsKey(path)) {
                typefaces.put(path, hasAsset(context, path) ? Typeface.createFromAsset(context.getAssets(), path) : null);
            }
            return typefaces.get(path);
        }
    }

    private static boolean hasAsset(Context context, String path) {
        // Opening the asset is the existence test; the stream is closed at once and any
        // IOException counts as absent.
        try (InputStream in = context.getAssets().open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Not cached: each call opens the asset again.
     */
    public static boolean useGothamFont() {
        return hasAsset(MallcommApplication.getInstance(), GOTHAM_FONT);
    }

    public static boolean useInterstateFont() {
        return hasAsset(MallcommApplication.getInstance(), INTERSTATE_FONT);
    }

    /**
     * Gives a text view the app's normal font, when the app ships it.
     */
    public static void applyDefaultStyle(View view) {
        // The path comes from the font_normal string; an empty one loads nothing and the view is
        // left as is.
        Typeface typeface = loadTypeface(view.getContext(), MallcommApplication.getStringRes(R.string.font_normal));
        if (typeface != null && view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }

    // ---- this client's choices

    public static boolean useSlideButtonFont() {
        // Each choice below is one bool resource of this build, read at every call.
        return flag(R.bool.slide_button_font);
    }

    public static boolean hasCustomStyling() {
        return flag(R.bool.custom_styling);
    }

    public static boolean usesFontSpecificStyling() {
        return flag(R.bool.font_specific_styling);
    }

    public static boolean needsWideLineSpacing() {
        return flag(R.bool.wide_line_spacing);
    }

    public static boolean isTransparentSlideMode() {
        return flag(R.bool.transparent_slide_mode);
    }

    public static boolean shouldHideImages() {
        return flag(R.bool.hide_dashboard_images);
    }

    public static boolean shouldHideClientName() {
        return flag(R.bool.hide_client_name);
    }

    public static boolean useGenericLabels() {
        return flag(R.bool.generic_labels);
    }

    public static boolean isRestrictedDevice() {
        return flag(R.bool.restricted_device);
    }

    public static boolean supportsFastSearch() {
        return flag(R.bool.fast_search);
    }

    public static boolean prefersRefinePopupMenu() {
        return flag(R.bool.refine_popup_menu);
    }

    public static boolean hasTabbedSideBar() {
        return flag(R.bool.side_bar_tabbed);
    }

    public static boolean hasTabbedSideBarMenu() {
        return flag(R.bool.side_bar_tabbed_menu);
    }

    public static boolean hasDrawerSideBar() {
        return flag(R.bool.side_bar_drawer);
    }

    public static boolean hasPanelSideBar() {
        return flag(R.bool.side_bar_panel);
    }

    public static boolean hasListSideBar() {
        return flag(R.bool.side_bar_list);
    }

    public static boolean hasGridSideBar() {
        return flag(R.bool.side_bar_grid);
    }

    public static boolean hasOverlaySideBar() {
        return flag(R.bool.side_bar_overlay);
    }

    public static boolean usesNavBarLogoOnAuthScreens() {
        return flag(R.bool.nav_bar_logo_on_auth_screens);
    }

    public static boolean usesCenteredMainLogo() {
        return flag(R.bool.centered_main_logo);
    }

    public static boolean usesLeftDashboardLogo() {
        return flag(R.bool.left_dashboard_logo);
    }

    public static boolean usesMainLogoOnMainScreen() {
        return flag(R.bool.main_logo_on_main_screen);
    }
}
