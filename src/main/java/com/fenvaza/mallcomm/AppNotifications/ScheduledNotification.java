/*
 * Holds the handle of one notification scheduled by ScheduledNotificationPublisher: its id, the
 * pending alarm intent and an optional callback. The publisher calls published() after it shows
 * the notification. cancel() withdraws the alarm and removes the entry from the publisher's map.
 */
package com.fenvaza.mallcomm.AppNotifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import common.Callback;

/**
 * A notification waiting for its alarm. Once shown, it is handed to its callback.
 */
public class ScheduledNotification
{
    private final String id;
    private final PendingIntent alarm;
    private final Callback<ScheduledNotification> onPublished;

    ScheduledNotification(String id, PendingIntent alarm, Callback<ScheduledNotification> onPublished)
    {
        this.id = id;
        this.alarm = alarm;
        this.onPublished = onPublished;
    }

    public String getId()
    {
        return id;
    }

    /**
     * Called by the publisher once the notification is shown. A null callback is allowed and is
     * skipped.
     */
    void published()
    {
        if (onPublished != null)
            onPublished.onResult(this);
    }

    /**
     * The notification will not be shown.
     */
    public void cancel()
    {
        Context context = com.fenvaza.mallcomm.MallcommApplication.getInstance();
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm);
        alarm.cancel();
        // Dropping the map entry means onReceive finds no handle for this id, so this callback can
        // no longer run.
        ScheduledNotificationPublisher.forget(id);
    }
}
