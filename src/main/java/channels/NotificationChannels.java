package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.mallcommapp.savills.brightonmarina.R;

/**
 * The notification channel of the scheduled local notifications (Android 8 and later need it
 * before such a notification can show).
 */
public class NotificationChannels {
    public static final String SCHEDULED = "scheduled";

    public static void create(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager.getNotificationChannel(SCHEDULED) == null) {
                manager.createNotificationChannel(new NotificationChannel(SCHEDULED, context.getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }
}
