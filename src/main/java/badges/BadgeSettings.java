package badges;

import android.content.Context;
import android.os.Build;

import com.fenvaza.mallcomm.MallcommApplication;

/**
 * Whether the person wants badge counts on icons (on by default), kept in the "BadgeSettings"
 * preferences.
 */
public class BadgeSettings {

    /**
     * Badges need notification channels (Android 8).
     */
    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isEnabled() {
        return MallcommApplication.getInstance().getSharedPreferences("BadgeSettings", Context.MODE_PRIVATE).getBoolean("enabled", true);
    }

    public static void setEnabled(boolean enabled) {
        MallcommApplication.getInstance().getSharedPreferences("BadgeSettings", Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
    }
}
