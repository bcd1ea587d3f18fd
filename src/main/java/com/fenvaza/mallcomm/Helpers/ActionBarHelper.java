/*
 * Configures the AppCompat toolbar of an activity as its support action bar, applying the app's
 * text and background colours. The title is replaced with a logo whose drawable is looked up by
 * name. The name depends on DeviceUtils style flags, the activity type and the custom layout
 * passed in. When requested, a tinted back arrow is installed as the home-up indicator. The back
 * and menu icon drawables are loaded lazily and cached in static fields shared by every caller.
 */
package com.fenvaza.mallcomm.Helpers;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.ForgottenPasswordActivity;
import com.fenvaza.mallcomm.LoginActivity.LoginActivity;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.Registration.RegisterActivity;

public class ActionBarHelper {

    /**
     * Loaded on first use and kept for the life of the process; every activity that shows the
     * indicator reuses the same drawable instances.
     */
    private static Drawable menuIcon;
    private static Drawable backIcon;

    public static void setupToolbarDefault(androidx.appcompat.app.AppCompatActivity activity, boolean showIcon)
    {
        // The default layout is actionbar_centering_logo, which matters to the logo choice below
        // when the centered-main-logo style is active.
        setupToolbar(activity, showIcon, R.layout.actionbar_centering_logo);
    }

    public static void setupToolbar(androidx.appcompat.app.AppCompatActivity activity, boolean showIcon, int layoutResId) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        if (toolbar != null)
        {
            activity.setSupportActionBar(toolbar);
            // Below API 21 a shadow drawable is used as the toolbar background, with 8 px of
            // bottom padding.
            if (Build.VERSION.SDK_INT < 21)
            {
                toolbar.setBackgroundResource(R.drawable.shadow_toolbar);
                toolbar.setPadding(0,0,0,8);
            }
            toolbar.setTitleTextColor(MallcommApplication.getColorRes(R.color.actionBarTextColor));
        }

        androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setBackgroundDrawable(new ColorDrawable(MallcommApplication.getColorRes(R.color.actionBarBackgroundColour)));
            // The logo drawable is looked up by name, depending on the app style and the screen
            String logoName = "main_logo";
            // The branches are checked in order and the first matching style wins. In the
            // nav-bar-logo style, Register, Login and ForgottenPassword screens get "nav_bar_logo"
            // and every other screen gets "login_logo". In the centered style, only the centering
            // layout keeps "main_logo"; for example, passing actionbar_left_logo yields
            // "login_logo". In the left-dashboard style, only actionbar_left_logo gives
            // "dashboard_logo". Otherwise "main_logo" survives only for MainActivity when
            // usesMainLogoOnMainScreen is true.
            if (DeviceUtils.usesNavBarLogoOnAuthScreens()) {
                logoName = activity instanceof RegisterActivity || activity instanceof LoginActivity || activity instanceof ForgottenPasswordActivity ? "nav_bar_logo" : "login_logo";
            }
            else if (DeviceUtils.usesCenteredMainLogo()) {
                logoName = layoutResId != R.layout.actionbar_centering_logo ? "login_logo" : logoName;
            }
            else if (DeviceUtils.usesLeftDashboardLogo()) {
                logoName = layoutResId == R.layout.actionbar_left_logo ? "dashboard_logo" : "login_logo";
            }
            else if (!DeviceUtils.usesMainLogoOnMainScreen() || !(activity instanceof MainActivity))
            {
                logoName = "login_logo";
            }

            // Here isRoot is always false, so a true showIcon installs the back arrow and a false
            // one leaves the home indicator untouched.
            if (showIcon) {
                updateHomeIndicator(activity, false, true);
            }

            // getIdentifier returns 0 when no drawable has that name; the title and custom view
            // are then left as they were.
            int resource = activity.getResources().getIdentifier(logoName, "drawable", activity.getPackageName());
            if (resource > 0) {
                actionBar.setTitle("");
                actionBar.setDisplayShowTitleEnabled(false);

                View customView = activity.getLayoutInflater().inflate(layoutResId, null);
                ((ImageView) customView.findViewById(R.id.image)).setImageResource(resource);

                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setCustomView(customView);
                if(toolbar != null) {
                    // Sets the start inset to zero so the custom logo view reaches the left edge;
                    // the end inset is kept.
                    toolbar.setContentInsetsAbsolute(0, toolbar.getContentInsetEnd());
                }
            }
        }
    }

    /**
     * Shows home-as-up with the back arrow when showIcon is set, or with the menu icon when only
     * isRoot is set; with both false it hides the home affordance.
     */
    private static void updateHomeIndicator(androidx.appcompat.app.AppCompatActivity activity, boolean isRoot, boolean showIcon)
    {
        androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        if (isRoot || showIcon) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            if (showIcon) {
                actionBar.setHomeAsUpIndicator(getBackIcon());
            }
            else {
                actionBar.setHomeAsUpIndicator(getMenuIcon());
            }
        }
        else
        {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    private static Drawable getBackIcon() {
        if (backIcon == null) {
            backIcon = loadTintedDrawable(R.drawable.ic_arrow_left, R.color.menuIconsColor);
        }

        return backIcon;
    }

    private static Drawable loadTintedDrawable(int drawableId, int tintColor) {
        Drawable icon = MallcommApplication.getInstance().getResources().getDrawable(drawableId);

        // Drawables are tinted only when the resolved colour differs from white; when it is white
        // they are used as loaded.
        if (MallcommApplication.getColorRes(tintColor) != Color.WHITE) {
            icon.setColorFilter(MallcommApplication.getColorRes(tintColor), PorterDuff.Mode.SRC_ATOP);
        }

        return icon;
    }

    private static Drawable getMenuIcon() {
        if (menuIcon == null) {
            menuIcon = loadTintedDrawable(R.drawable.ic_menu_white_32dp, R.color.menuIconsColor);
        }

        return menuIcon;
    }
}
