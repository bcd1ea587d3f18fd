/*
 * Settings screen showing build and device info rows, permission rows, policy links, badge and
 * storage options, and a portfolio notifications switch. The portfolio section loads in two steps
 * on every resume: a whitelabel config decides whether the section exists, and if it does, a
 * profile config supplies the switch state, after which refreshPortfolioSection draws it. Both
 * portfolio flags are static, so every instance shares them and they outlive view recreation.
 * Toggling the switch sends the new value to the profile config endpoint and updates the stored
 * flag only on success. The static clearCache and resetDatabase helpers wipe cached files and all
 * database tables.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.j256.ormlite.support.ConnectionSource;

import app.api.ApiEndpoints.AppConfigEndpoints;
import app.api.ApiEndpoints.AppProfileConfigEndpoints;
import badges.BadgeSettings;
import app.menu2.ConfigReader;
import app.menu2.TabActionType;
import api.ApiResponse;
import permissions.PermissionType;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.DataBaseWithORM.DataBaseHelper;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.DebugTracer;
import com.fenvaza.mallcomm.Helpers.JsonFileCache;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.LoginActivity.DevModeFragment;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.Policies.Policy;
import com.fenvaza.mallcomm.Policies.PolicyActivity;
import com.fenvaza.mallcomm.api.managers.CategoryManager;
import com.fenvaza.mallcomm.api.managers.MoreMenuManager;
import com.fenvaza.mallcomm.storage.management.StorageManagement;

import java.io.File;
import java.util.Objects;

import app.model.Category;

public class SettingsFragment extends MallcommFragment
{
    private static boolean portfolioSectionVisible;
    private static boolean portfolioNotificationsOn;

    public static void clearCache()
    {
        File cacheDir = MallcommApplication.getInstance().getCacheDir();
        File[] files = cacheDir.listFiles();
        // listFiles returns null when the directory cannot be read, and then nothing is deleted.
        // Only top-level entries are removed, because File.delete leaves a non-empty directory in
        // place.
        if (files != null)
            for (File file : files)
            {
                file.delete();
            }

        JsonFileCache.clearJsonFiles();
    }

    public static void resetDatabase()
    {
        try
        {
            DataBaseHelper database = DataBaseHelper.getInstance();
            ConnectionSource sourse = database.getConnectionSource();
            // Drops every table, then closes the helper; any failure is reported rather than
            // thrown.
            database.dropAllTables(sourse, true, true);
            database.close();
        }
        catch (Exception e)
        {
            MallcommApplication.reportException(e);
        }
    }

    private synchronized void subscribePortfolioNotifications()
    {
        // The reply lands in onPortfolioNotificationResult, which may chain the profile config
        // request.
        AppConfigEndpoints.getWhitelabelConfigs("portfolio_notifications")
                .enqueue(this::onPortfolioNotificationResult);
    }

    private void onPortfolioSettingResult(ApiResponse result)
    {
        // On failure the stored flag is kept, but the section is still redrawn with it.
        if (result.isSuccess() && result.getData() != null)
        {
            portfolioNotificationsOn = ((ConfigReader) result.getData()).hasFlag("portfolio_notifications");
        }

        refreshPortfolioSection();
    }

    private void onPortfolioNotificationResult(ApiResponse result)
    {
        // A failed whitelabel reply leaves both flags and the section unchanged.
        if (result.isSuccess() && result.getData() != null)
        {
            portfolioSectionVisible = ((ConfigReader) result.getData()).hasFlag("portfolio_notifications");

            if (portfolioSectionVisible)
                AppProfileConfigEndpoints.getAppProfileConfigs("portfolio_notifications")
                        .enqueue(this::onPortfolioSettingResult);
            else
            {
                // With the section hidden, the switch state is forced off without asking the
                // profile endpoint.
                portfolioNotificationsOn = false;
                refreshPortfolioSection();
            }
        }
    }

    private ViewGroup permissionsSection;
    private ViewGroup locationPermissionView;

    @Override
    public String getScreenName()
    {
        return TabActionType.SETTINGS.getName();
    }

    @Override
    public String getTitle()
    {
        return getResources().getString(R.string.title_activity_settings);
    }

    @Override
    public boolean canRefreshLong()
    {
        return false;
    }

    @Override
    public boolean isListEmpty()
    {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.fragment_settings, container, false);
        SharedPreferences loginData = MallcommApplication.getInstance().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);

        bindInfoRow(layout, R.id.release, R.string.pref_title_release, "4.1.33a");
        bindInfoRow(layout, R.id.appVersion, R.string.pref_title_version, "1.0.0");
        bindInfoRow(layout, R.id.appBuild, R.string.pref_title_build, String.valueOf(5));
        bindInfoRow(layout, R.id.uid, R.string.pref_title_uid, String.valueOf(ApiHelper.getAndroidId()));
        bindInfoRow(layout, R.id.roleId, R.string.pref_title_role_id, String.valueOf(loginData.getInt("roleid", 0)));
        bindInfoRow(layout, R.id.deviceId, R.string.pref_title_device_id, String.valueOf(loginData.getInt("deviceid", 0)));

        permissionsSection = (ViewGroup) layout.findViewById(R.id.sectionPermissions);

        locationPermissionView = (ViewGroup) layout.findViewById(R.id.permissionLocation);
        bindPermissionRow(locationPermissionView, PermissionType.LOCATION);

        Button termsButton = (Button) layout.findViewById(R.id.termsButton);
        // The terms button is offered here only when the more menu does not already list terms.
        if (!MoreMenuManager.getInstance().hasItem(TabActionType.TERMS_AND_CONDITIONS))
        {
            termsButton.setOnClickListener(this::openTerms);
        }
        else
        {
            termsButton.setVisibility(View.GONE);
        }

        Button privacyPolicyButton = (Button) layout.findViewById(R.id.privacy_policy_button);
        // Privacy needs both conditions: it is absent from the more menu and there is a cached
        // policy entry to open.
        if (!MoreMenuManager.getInstance().hasItem(TabActionType.PRIVACY_POLICY)
                && Policy.hasCachedEntry(Policy.PolicyType.PrivacyPolicy))
        {
            privacyPolicyButton.setOnClickListener(this::openPrivacy);
        }
        else
        {
            privacyPolicyButton.setVisibility(View.GONE);
        }

        ((Button) layout.findViewById(R.id.data_storage_usage_button)).setOnClickListener(this::openStorage);

        CheckBox badges = (CheckBox) layout.findViewById(R.id.badgesSwitcher);
        // When badges are unavailable, the whole options block is hidden and not just the
        // checkbox.
        if (BadgeSettings.isAvailable())
        {
            badges.setChecked(BadgeSettings.isEnabled());
            badges.setOnCheckedChangeListener(SettingsFragment::onBadgesToggled);
        }
        else
        {
            ((LinearLayout)layout.findViewById(R.id.optionsLayout)).setVisibility(View.GONE);
        }

        layout.findViewById(R.id.button_app_settings).setOnClickListener(SettingsFragment::clearAppSettings);

        DevModeFragment.setupDevModePanel(layout);
        return layout;
    }

    private void openStorage(View view)
    {
        Activity activity = getActivity();
        if (activity != null)
            activity.startActivity(new Intent(getActivity(), StorageManagement.class));
    }

    private void onDevModeClicked(View view)
    {
        DebugTracer devModeManager = DebugTracer.getInstance();
        Logger.log("DeveloperMode", "devMode is enabled: " + devModeManager.isEnabled());
        // Clicks are counted only until the mode turns on; the panel is set up again after each
        // click that finds it enabled.
        if (!devModeManager.isEnabled())
            devModeManager.registerClick();

        if (devModeManager.isEnabled())
            DevModeFragment.setupDevModePanel(getView());
    }

    private void openTerms(View view)
    {
        PolicyActivity.startPolicy(getContext(), Policy.PolicyType.TermsAndConditions);
    }

    private void openPrivacy(View view)
    {
        PolicyActivity.startPolicy(getContext(), Policy.PolicyType.PrivacyPolicy);
    }

    private static void applyPortfolioSetting(boolean newValue, SwitchCompat switchView, ApiResponse result)
    {
        // On failure the switch is put back to the stored value and the flag does not change.
        if (result.isSuccess())
            portfolioNotificationsOn = newValue;
        else
            switchView.setChecked(portfolioNotificationsOn);
    }

    private static void onPortfolioSwitchChanged(SwitchCompat switchView, CompoundButton buttonView, boolean isChecked)
    {
        // Guards against echoes. A setChecked from refreshPortfolioSection or from a failed save
        // fires this listener with the stored value, which matches, so nothing is sent. Example:
        // stored false, the user taps, isChecked is true and a request is sent; on failure the
        // switch is set back to false, and the listener sees false equal to stored and stops.
        if (portfolioNotificationsOn != isChecked)
        {
            AppProfileConfigEndpoints.setAppProfileConfig("portfolio_notifications", isChecked)
                    .enqueue(result -> applyPortfolioSetting(isChecked, switchView, result));
        }
    }

    private synchronized void refreshPortfolioSection()
    {
        View layout = this.getView();
        // Replies can arrive after the view is destroyed, and then there is nothing to draw.
        if (layout == null) return;

        View section = layout.findViewById(R.id.sectionPortfolioNotifications);
        View portfolio = layout.findViewById(R.id.portfolioNotifications);

        if (portfolioSectionVisible)
        {
            ((TextView) portfolio.findViewById(R.id.titleTextView)).setText(R.string.notifications_portfolio_settings_label);

            SwitchCompat switchView = (SwitchCompat) portfolio.findViewById(R.id.settings_switch);
            switchView.setEnabled(true);
            // The switch is not clickable itself; the whole row toggles it through toggleSwitch,
            // so a tap anywhere on the row counts.
            switchView.setClickable(false);
            // Set before the new listener is attached; any older listener sees a value equal to
            // the stored flag and sends nothing.
            switchView.setChecked(portfolioNotificationsOn);
            switchView.setOnCheckedChangeListener((button, isChecked) ->
                    onPortfolioSwitchChanged(switchView, button, isChecked));

            portfolio.setOnClickListener(view -> toggleSwitch(switchView, view));

            section.setVisibility(View.VISIBLE);
        }
        else
        {
            section.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Checked again on each resume so a permission changed in system settings shows its new
        // state.
        bindPermissionRow(locationPermissionView, PermissionType.LOCATION);
        subscribePortfolioNotifications();
    }

    private static void onBadgesToggled(CompoundButton buttonView, boolean isChecked)
    {
        BadgeSettings.setEnabled(isChecked);
    }

    private static void clearAppSettings(View view)
    {
        MallcommApplication.openAppSettings();
    }

    private static boolean hasLocationAccess(Category category)
    {
        // The type name check comes first, so getType is called only for categories that have one.
        return category.getTypeName() != null && category.getType().allowsLocation();
    }

    public void bindPermissionRow(ViewGroup permissionView, PermissionType permissionType)
    {
        // requireNonNull throws when the host is not a BaseActivity, because getHostActivity then
        // returns null.
        boolean isGranted = permissionType.getChecker().isGranted(Objects.requireNonNull(getHostActivity()));
        boolean showRow = isGranted;

        // The location row is also shown when some category makes use of location
        if (permissionType == PermissionType.LOCATION && !isGranted
                && CategoryManager.getInstance().findCategory(SettingsFragment::hasLocationAccess) != null)
            showRow = true;

        if (showRow)
        {
            String title = permissionType.getTitle();

            ((TextView) permissionView.findViewById(R.id.titleTextView)).setText(title);
            SwitchCompat switchView = (SwitchCompat) permissionView.findViewById(R.id.settings_switch);
            switchView.setEnabled(true);
            // The switch only shows the grant state; a row tap just shows a toast explaining how
            // to change permissions.
            switchView.setClickable(false);
            switchView.setChecked(isGranted);

            permissionView.setOnClickListener(this::onPermissionsHintClicked);

            permissionView.setVisibility(View.VISIBLE);
            // The section is only ever made visible here; a hidden row leaves it in whatever state
            // it already had.
            permissionsSection.setVisibility(View.VISIBLE);
        }
        else
        {
            permissionView.setVisibility(View.GONE);
        }
    }

    public void bindInfoRow(View layout, int rowId, int labelId, String text)
    {
        LinearLayout row = (LinearLayout) layout.findViewById(rowId);

        ((TextView) row.findViewById(R.id.titleTextView)).setText(labelId);
        ((TextView) row.findViewById(R.id.valueTextView)).setText(text);

        // Only the device id row gets the developer mode handler, whose repeated taps go to
        // DebugTracer.registerClick.
        if (rowId == R.id.deviceId)
        {
            Logger.log("DeveloperMode", "set on click listener");
            row.setOnClickListener(this::onDevModeClicked);
        }
    }

    private void onPermissionsHintClicked(View view)
    {
        Toast.makeText(getContext(),
                R.string.settings_how_to_change_permissions,
                Toast.LENGTH_LONG).show();
    }

    private static void toggleSwitch(SwitchCompat switchView, View view)
    {
        // toggle fires the switch's checked-change listener, which starts the save.
        switchView.toggle();
    }
}
