/*
 * Schedules a notification for a later time with AlarmManager and shows it when the alarm's
 * broadcast comes back to this receiver. schedule() puts the id and the Notification into the
 * intent, sets an RTC wakeup alarm and records a ScheduledNotification in a shared map keyed by
 * id. onReceive() shows the notification, then removes that entry and runs its callback.
 * ScheduledNotification.cancel() removes the entry through forget().
 */
package com.fenvaza.mallcomm.AppNotifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvaza.mallcomm.MallcommApplication;

import app.time.DateTime;

import common.Callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows notifications at a set time: an alarm brings the notification back to this receiver,
 * which shows it. Scheduling again under the same id replaces the earlier one.
 */
public class ScheduledNotificationPublisher extends BroadcastReceiver
{
    static final String EXTRA_ID = "scheduled_notification_id";
    static final String EXTRA_NOTIFICATION = "scheduled_notification";
    /**
     * Used by schedule, onReceive and forget. Entries live only in memory, so an alarm that fires
     * after the process restarts still shows its notification but finds no callback.
     */
    private static final Map<String, ScheduledNotification> scheduled = new ConcurrentHashMap<>();

    /**
     * Null when the time has passed: nothing is scheduled then.
     */
    public static ScheduledNotification schedule(String id, Notification notification, DateTime time, Callback<ScheduledNotification> onPublished)
    {
        // An empty time or one that is not in the future is refused; for example, a time equal to
        // now returns null.
        if (time == null || time.isEmpty() || !time.isAfter(DateTime.now()))
            return null;

        Context context = MallcommApplication.getInstance();
        Intent intent = new Intent(context, ScheduledNotificationPublisher.class)
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_NOTIFICATION, notification);
        // The request code is the id's hash, and FLAG_UPDATE_CURRENT reuses the matching
        // PendingIntent with the new extras. Scheduling the same id again therefore reuses the
        // same PendingIntent, and AlarmManager.set replaces the earlier alarm.
        PendingIntent alarm = PendingIntent.getBroadcast(context, id.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time.getTime(), alarm);

        ScheduledNotification scheduledNotification = new ScheduledNotification(id, alarm, onPublished);
        // A later schedule under the same id overwrites this entry, so the earlier handle's
        // callback is dropped.
        scheduled.put(id, scheduledNotification);
        return scheduledNotification;
    }

    static void forget(String id)
    {
        scheduled.remove(id);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String id = intent.getStringExtra(EXTRA_ID);
        Notification notification = intent.getParcelableExtra(EXTRA_NOTIFICATION);
        // Broadcasts that lack either extra are ignored. The id becomes the notification tag with
        // code 0, so a second notification under the same id replaces the first on screen.
        if (id == null || notification == null)
            return;

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, 0, notification);
        // remove rather than get, so each handle's callback runs at most once and shown
        // notifications do not stay in the map.
        ScheduledNotification scheduledNotification = scheduled.remove(id);
        if (scheduledNotification != null)
            scheduledNotification.published();
    }
}
