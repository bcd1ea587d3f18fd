package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.fenvaza.mallcomm.Helpers.DebugTracer;
import com.fenvaza.mallcomm.LoginActivity.DevModeFragment;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MainScreenTest;
import com.fenvaza.mallcomm.ShellDriver;
import com.fenvaza.mallcomm.storage.management.StorageManagement;
import com.mallcommapp.savills.brightonmarina.R;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.document.DocumentItemFragment;
import badges.BadgeSettings;

/**
 * Jobs 19 and 20: the settings screen and the storage screen it opens.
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
     * Job 19: the info rows, the location row, the badges switch, the system settings, the portfolio notifications
     * switch saved at the stand-in, and ten taps on the device id that turn developer mode on.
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
        } finally {
            whitelabel.remove("portfolio_notifications");
            server.getData().findProfile(ANN).remove("configs");
            BadgeSettings.setEnabled(true);
        }
    }

    private static String value(View layout, int row) {
        return ((TextView) layout.findViewById(row).findViewById(R.id.valueTextView)).getText().toString();
    }
}
