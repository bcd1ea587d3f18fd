package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.fenvaza.mallcomm.Badging.BadgeFrame;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.CacheUtils;
import com.fenvaza.mallcomm.Helpers.DebugTracer;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.LoginActivity.DevModeFragment;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MainScreenTest;
import com.fenvaza.mallcomm.Policies.Policy;
import com.fenvaza.mallcomm.Policies.PolicyActivity;
import com.fenvaza.mallcomm.ShellDriver;
import com.fenvaza.mallcomm.storage.management.StorageManagement;
import com.mallcommapp.savills.brightonmarina.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.document.DocumentItemFragment;
import badges.BadgeSettings;
import standin.server.StandinServer;

/**
 * The settings screen and the storage screen it opens.
 */
@Config(shadows = MainScreenTest.ProcessRestart.class, instrumentedPackages = "com.fenvaza.mallcomm")
public class SettingsTest extends ShellDriver {

    /** Opens Settings from the more menu. */
    private SettingsFragment openSettings() {
        tapTab(4);
        waitForText("Settings");
        clickText("Settings");
        return awaitScreen(SettingsFragment.class);
    }

    /**
     * The info rows, the location row, the badges switch (the grid then shows no counts), the system settings,
     * the portfolio notifications switch saved at the stand-in, and ten taps on the device id that turn developer mode on.
     */
    @Test
    public void settingsRowsAndSwitches() throws Exception {
        JSONObject whitelabel = server.getData().object("whitelabel");
        whitelabel.put("portfolio_notifications", true);
        try {
            MainActivity main = signInAnn();
            SettingsFragment settings = openSettings();
            View layout = settings.getView();
            assertEquals("4.1.33a", value(layout, R.id.release));
            assertEquals("1", value(layout, R.id.roleId)); // Ann's role at Harbour Coffee
            // The more menu holds terms and privacy, so the screen does not repeat them.
            assertEquals(View.GONE, layout.findViewById(R.id.termsButton).getVisibility());
            assertEquals(View.GONE, layout.findViewById(R.id.privacy_policy_button).getVisibility());

            // Web categories use the location: its row shows, off, and a tap says how to change it.
            View location = layout.findViewById(R.id.permissionLocation);
            assertEquals(View.VISIBLE, location.getVisibility());
            assertFalse(((SwitchCompat) location.findViewById(R.id.settings_switch)).isChecked());
            location.performClick();
            assertEquals(main.getString(R.string.settings_how_to_change_permissions), ShadowToast.getTextOfLatestToast());

            // The portfolio notifications switch: on at the stand-in; a tap on its row turns it off there.
            waitFor(() -> layout.findViewById(R.id.sectionPortfolioNotifications).getVisibility() == View.VISIBLE);
            SwitchCompat portfolio = layout.findViewById(R.id.portfolioNotifications).findViewById(R.id.settings_switch);
            assertTrue(portfolio.isChecked());
            layout.findViewById(R.id.portfolioNotifications).performClick();
            waitFor(() -> server.getData().findProfile(ANN).has("configs"));
            assertFalse(server.getData().findProfile(ANN).getJSONObject("configs").getBoolean("portfolio_notifications"));
            assertFalse(portfolio.isChecked());

            CheckBox badges = layout.findViewById(R.id.badgesSwitcher);
            assertTrue(badges.isChecked());
            badges.performClick();
            assertFalse(BadgeSettings.isEnabled());

            layout.findViewById(R.id.button_app_settings).performClick();
            Intent system = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
            assertEquals("package:" + main.getPackageName(), system.getDataString());

            // Developer mode (the driver's is put off first): the tenth tap on the device id shows its panel.
            Field enabled = DebugTracer.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(DebugTracer.getInstance(), false);
            DevModeFragment.setupDevModePanel(layout);
            View panel = layout.findViewById(R.id.devModePart);
            assertEquals(View.GONE, panel.getVisibility());
            for (int i = 0; i < 9; i++) layout.findViewById(R.id.deviceId).performClick();
            assertEquals(View.GONE, panel.getVisibility());
            layout.findViewById(R.id.deviceId).performClick();
            assertTrue(DebugTracer.getInstance().isEnabled());
            assertEquals(View.VISIBLE, panel.getVisibility());

            // Badges off: the category grid shows no counts (Ann has two news unread).
            tapTab(0);
            awaitScreen(app.dashboard.DashboardPlusFragment.class);
            actionBar().getLeftButton().performClick();
            frames(1000);
            clickTextIn(main.findViewById(R.id.drawer_container), "Home");
            androidx.viewpager.widget.ViewPager pager = awaitScreen(SubDashboardFragment.class).getView().findViewById(R.id.viewPager);
            waitFor(() -> pager.findViewWithTag("MyGridView0") != null && ((android.view.ViewGroup) pager.findViewWithTag("MyGridView0")).getChildCount() == 9);
            Thread.sleep(500);
            frames(500);
            View news = ((android.view.ViewGroup) pager.findViewWithTag("MyGridView0")).getChildAt(0);
            assertEquals(0, ((BadgeFrame) news.findViewById(R.id.iconShape).getParent()).getBadgeCount());
        } finally {
            whitelabel.remove("portfolio_notifications");
            server.getData().findProfile(ANN).remove("configs");
            BadgeSettings.setEnabled(true);
        }
    }

    /**
     * Terms and privacy are offered here only when the more menu lacks them; the location row follows a permission given
     * while the screen was away; the portfolio switch goes back when the stand-in cannot save it.
     */
    @Test
    public void policiesOutsideTheMoreMenuAndAnUnsavedSwitch() throws Exception {
        JSONObject whitelabel = server.getData().object("whitelabel");
        whitelabel.put("portfolio_notifications", true);
        JSONArray rows = server.getData().object("more_menu").getJSONArray("menu_items");
        JSONArray kept = new JSONArray(rows.toString());
        for (int i = rows.length() - 1; i >= 0; i--) {
            if (rows.getJSONObject(i).getString("action_type").matches("TERMS_AND_CONDITIONS|PRIVACY_POLICY")) rows.remove(i);
        }
        try {
            signInAnn();
            View layout = openSettings().getView();
            layout.findViewById(R.id.termsButton).performClick();
            PolicyActivity terms = await(PolicyActivity.class);
            assertEquals(Policy.PolicyType.TermsAndConditions, terms.getIntent().getSerializableExtra("policyType"));
            // Location allowed while the screen was away: back on it, its row shows so.
            SwitchCompat location = layout.findViewById(R.id.permissionLocation).findViewById(R.id.settings_switch);
            assertFalse(location.isChecked());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            back();
            assertTrue(location.isChecked());

            // Ann accepted the privacy statement at sign-in, so the app holds it.
            layout.findViewById(R.id.privacy_policy_button).performClick();
            Intent privacy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Policy.PolicyType.PrivacyPolicy, privacy.getSerializableExtra("policyType"));

            waitFor(() -> layout.findViewById(R.id.sectionPortfolioNotifications).getVisibility() == View.VISIBLE);
            SwitchCompat portfolio = layout.findViewById(R.id.portfolioNotifications).findViewById(R.id.settings_switch);
            int port = server.getPort();
            server.stop();
            try {
                layout.findViewById(R.id.portfolioNotifications).performClick();
                assertFalse(portfolio.isChecked());
                waitFor(portfolio::isChecked);
            } finally {
                server = StandinServer.start(port);
            }
        } finally {
            whitelabel.remove("portfolio_notifications");
            server.getData().object("more_menu").put("menu_items", kept);
        }
    }

    /**
     * The storage screen counts what the app keeps (a downloaded document, the database), clears the chosen
     * kind, and warns before the database clear restarts the app.
     */
    @Test
    public void storageShowsSizesClearsChosenAndWarnsOfRestart() throws Exception {
        MainActivity main = signInAnn();
        ApiHelper.openCategoryById(main, "Parking guide", 13, new NavigationTarget());
        awaitScreen(DocumentItemFragment.class);
        waitForText("Download the attached document");
        click(R.id.download_pdf_image);
        File documents = new File(main.getCacheDir(), "documents");
        started(); // downloaded: the viewer opens
        assertEquals(1, files(documents).size());
        long size = files(documents).get(0).length();

        openSettings().getView().findViewById(R.id.data_storage_usage_button).performClick();
        StorageManagement storage = await(StorageManagement.class);
        View documentsRow = storage.findViewById(R.id.storage_documents);
        waitForText("1 Items");
        assertEquals(CacheUtils.formatSize(size), rowText(documentsRow, R.id.storage_description));
        View database = storage.findViewById(R.id.storage_database);
        assertFalse(rowText(database, R.id.storage_title).equals("0 Items"));
        assertFalse(storage.findViewById(R.id.clear_directories).isEnabled());

        // Documents chosen and cleared: the file is gone and the row says so; the database is left.
        documentsRow.findViewById(R.id.storage_switch).performClick();
        idle();
        assertTrue(storage.findViewById(R.id.clear_directories).isEnabled());
        storage.findViewById(R.id.clear_directories).performClick();
        waitFor(() -> rowText(documentsRow, R.id.storage_title).equals("0 Items"));
        assertEquals("0 MB", rowText(documentsRow, R.id.storage_description));
        assertEquals(0, files(documents).size());
        assertFalse(((SwitchCompat) documentsRow.findViewById(R.id.storage_switch)).isChecked());
        assertFalse(rowText(database, R.id.storage_title).equals("0 Items"));
        assertEquals(null, dialog());

        // The database: a warning first; OK restarts the app.
        MainScreenTest.ProcessRestart.restarts = 0;
        database.findViewById(R.id.storage_switch).performClick();
        idle();
        storage.findViewById(R.id.clear_directories).performClick();
        waitForText("Clearing the database restarts the app.");
        assertEquals(0, MainScreenTest.ProcessRestart.restarts);
        clickText("OK");
        assertEquals(1, MainScreenTest.ProcessRestart.restarts);
        // Warned once: the next database clear restarts at once.
        database.findViewById(R.id.storage_switch).performClick();
        idle();
        storage.findViewById(R.id.clear_directories).performClick();
        assertEquals(2, MainScreenTest.ProcessRestart.restarts);
        assertEquals(null, dialog());
    }

    private static List<File> files(File dir) {
        List<File> files = new ArrayList<>();
        File[] children = dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            if (children[i].isDirectory()) files.addAll(files(children[i]));
            else files.add(children[i]);
        }
        return files;
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String value(View layout, int row) {
        return ((TextView) layout.findViewById(row).findViewById(R.id.valueTextView)).getText().toString();
    }
}
