/*
 * Singleton that fetches the centre's notification schedule, turns each message into local
 * notifications for the coming week, and keeps a daily WorkManager job that repeats the fetch.
 * fetchNotifications is the path shared by fetchWith and NotificationsWorker. On a successful
 * reply it cancels every pending notification and schedules new ones, then makes sure the periodic
 * worker exists. Scheduled notifications are tracked in pendingNotifications, and the publisher's
 * callback removes them from it, so cancelAll can withdraw the remainder before cancelling the
 * worker and clearing workerConfig.
 */
package com.fenvaza.mallcomm.api.managers;

import android.content.Context;
import android.app.Notification;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.AppNotifications.ScheduledNotification;
import com.fenvaza.mallcomm.AppNotifications.ScheduledNotificationPublisher;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.DebugTracer;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;

import channels.NotificationChannels;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import network.ApiCallback;
import api.ApiResponse;
import network.ResultStatus;
import network.ApiCall;

import app.time.DateTime;
import app.common.Duration;
import time.TimeOfDay;

import app.announcements.PageMessage;
import app.api.ApiEndpoints;
import text.SortKeys;

public class NotificationsManager extends ApiManager<List<PageMessage>>
{

  /**
   * Read once when the class loads.
   */
  private static boolean debug = ApiHelper.isDebug();

  private static void log(String message)
  {
    if (debug) Logger.log("NotificationsManager", message);
  }

  /**
   * Worker settings: initialDelay is passed as the one-day repeat interval, and the same name
   * serves as unique work name and tag.
   */
  private static class WorkerConfig
  {
    final String workerName = "NOTIFICATIONS_WORKER";
    final String uniqueName = workerName;
    final long initialDelay = 1;
    final TimeUnit timeUnit = TimeUnit.DAYS;
  }

  private static class NotificationsInstanceHolder
  {
    private static final NotificationsManager instance = new NotificationsManager();
  }

  /**
   * The synchronized wrapper locks each add and each removal by the publisher callback.
   * cancelScheduled also locks it explicitly while copying, since iteration is not covered by the
   * wrapper.
   */
  private final List<ScheduledNotification> pendingNotifications = Collections.synchronizedList(new ArrayList<>());
  /**
   * Null until the first enqueueWorker and again after cancelAll; while null, the check for
   * existing work is skipped.
   */
  private WorkerConfig workerConfig;

  public static NotificationsManager getInstance()
  {
    return NotificationsManager.NotificationsInstanceHolder.instance;
  }

  @Override
  public ApiCall<List<PageMessage>> fetchWith( ApiCallback<List<PageMessage>> callback ) {
    return new ApiCall<>(this::fetchNotifications).enqueue(callback);
  }

  private ApiResponse<List<PageMessage>> fetchNotifications()
  {
    try
    {
      // Without a centre, nothing is fetched or scheduled and a Cancelled response is returned.
      if (MallcommApplication.isCentreSet()) {
        ApiResponse<List<PageMessage>> response = ApiEndpoints.NotificationEndpoints.getSchedule().execute();
        if(response.isSuccess() && response.getData() != null)
        {
          // Only a successful, non-null schedule replaces what is pending; a failed request leaves
          // earlier notifications in place.
          NotificationsManager.getInstance().rescheduleAll(response.getData());
        }
        // Runs whether or not the schedule request succeeded.
        enqueueWorker();
        return response;
      }
      else
      {
        return ResultStatus.Cancelled.toResponse();
      }
    }
    catch ( Exception ex )
    {
      // Any exception, including one thrown while scheduling, is reported and returned as an
      // Unknown status response.
      MallcommApplication.reportException( ex );
      return ResultStatus.Unknown.toResponse();
    }
  }

  /**
   * When a config exists and work under the unique name is already known, this returns early.
   * Otherwise it builds a new daily request, which replaces any job of that name.
   */
  private void enqueueWorker()
  {
    WorkManager workManager = WorkManager.getInstance(MallcommApplication.getInstance());
    if(workerConfig != null) {
      try {
        // get() blocks until WorkManager answers; a failed lookup is reported and falls through to
        // enqueueing.
        List<WorkInfo> workers = workManager.getWorkInfosForUniqueWork(workerConfig.uniqueName).get();
        // Any WorkInfo counts, whatever its state.
        if (workers.size() > 0) {
          // Only need one scheduled worker at a time
          log("Already scheduled: " + workers.get(0).toString());
          return;
        }
      } catch (Exception e) {
        MallcommApplication.reportException(e);
      }
    }
    workerConfig = new WorkerConfig();
    Constraints constraints = new Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED).build();

    // The first run is delayed relative to the next 01:00
    DateTime n = DateTime.now();
    DateTime next1AM = n.nextAt(TimeOfDay.parse("01:00am"));
    // The delay runs to one hour past the next 01:00: at 22:30 that is 2h30m plus 1h, so 210
    // minutes, and the first run comes near 02:00.
    Duration span = Duration.between(n, next1AM).plus(Duration.of(1, TimeUnit.HOURS));

    PeriodicWorkRequest dailyWork = new PeriodicWorkRequest.Builder(NotificationsWorker.class, workerConfig.initialDelay, workerConfig.timeUnit)
        .setInitialDelay(span.toUnit(TimeUnit.MINUTES), TimeUnit.MINUTES)
        .addTag(workerConfig.uniqueName)
        .setConstraints(constraints).build();

    // REPLACE cancels any existing work of the same name before the new daily request takes its
    // place.
    workManager.enqueueUniquePeriodicWork(workerConfig.uniqueName, ExistingPeriodicWorkPolicy.REPLACE, dailyWork);
  }

  private void cancelScheduled()
  {
    // Copies and clears under the lock, then cancels from the copy, so removals made while
    // cancelling do not disturb the loop.
    List<ScheduledNotification> toCancel;
    synchronized (pendingNotifications) {
      toCancel = new ArrayList<>(pendingNotifications);
      pendingNotifications.clear();
    }
    for(ScheduledNotification not: toCancel) {
      not.cancel();
    }
  }

  /**
   * Cancels everything pending and clears the debug tracer first, so each call replaces the
   * schedule rather than adding to it; list elements that are not PageMessage are skipped.
   */
  private void rescheduleAll(List notifs)
  {
    cancelScheduled();
    DebugTracer.getInstance().clearNotifications();

    if(!notifs.isEmpty()) {
      DateTime now = DateTime.now();
      for (Object notification : notifs)
      {
        if (notification instanceof PageMessage)
        {
          scheduleOccurrences(now, ((PageMessage) notification));
        }
      }
    }
  }

  /**
   * An empty list cancels everything pending and schedules nothing; the worker name is the same as
   * its unique name.
   */
  public void cancelAll()
  {
    rescheduleAll(Collections.emptyList());
    WorkManager.getInstance(MallcommApplication.getInstance()).cancelUniqueWork(new WorkerConfig().workerName);
    workerConfig = null;
  }

  private void scheduleOccurrences(DateTime now, PageMessage notification) {

    // Starts on the show date if that is not yet past, otherwise now, then swaps in the configured
    // time of day. With a past show date, Monday 15:00 now and time 09:00, the start is Monday
    // 09:00.
    DateTime startDate = !now.isAfter(notification.getShowDate()) ? notification.getShowDate() : now;
    startDate = startDate.withTime(notification.getScheduleConfig().getTime());
    DateTime endDate = notification.getEndDate();

    // Repeating notifications are scheduled for the coming seven days
    int index = 0;
    switch (notification.getScheduleConfig().getFrequency()) {
      case single:
        // An empty end date means no limit; otherwise the occurrence must fall strictly before the
        // end.
        if(startDate.isBefore(endDate) || endDate.isEmpty()) {
          DateTime occurrence = startDate;
          scheduleNotification(notification, 0, occurrence);
        }
        break;
      case daily:
        // Covers i = 0 to 6, so a Monday 09:00 start gives Monday through Sunday at 09:00, cut off
        // at the end date.
        for (int i = 0; i < 7; i++) {
          DateTime occurrence = startDate.plus(Duration.of(i, TimeUnit.DAYS));
          if (occurrence.isBefore(endDate) || endDate.isEmpty()) {
            scheduleNotification(notification, index++, occurrence);
          }
        }
        break;
      case weekly:
        for (int i = 0; i < 7; i++) {
          DateTime occurrence = startDate.plus(Duration.of(i, TimeUnit.DAYS));
          if (occurrence.isBefore(endDate) || endDate.isEmpty()) {
            // Each of the seven days is checked against the configured weekdays, so each selected
            // weekday fires at most once per fetch.
            if (notification.getScheduleConfig().isOnDay(occurrence.getDayOfWeek())) {
              scheduleNotification(notification, index++, occurrence);
            }
          }
        }
        break;
    }
  }

  private void scheduleNotification(PageMessage notification, int index, DateTime dateTime)
  {
    log("Schedule: " + SortKeys.pad(notification.getScheduleConfig().getFrequency().name(), 6) + " - " + dateTime.toString() + " - { id: " + notification.getId() + ", title: '" + notification.getTitle() + "', message: '" + notification.getMessage() + "' }");
    DebugTracer.getInstance().logNotification(notification, index, dateTime);
    MallcommApplication context = MallcommApplication.getInstance();
    // Channels are created before building, since the builder targets the SCHEDULED channel.
    NotificationChannels.create(context);

    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    android.app.Notification androidNotification =
           new NotificationCompat.Builder(context, NotificationChannels.SCHEDULED)
            .setSmallIcon(R.drawable.ic_stat_ic_notification)
            .setContentTitle(notification.getTitle())
            .setContentText(notification.getMessage())
            .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getMessage()))
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setWhen(dateTime.getTime())
            .setShowWhen(true)
            .setContentIntent(MainActivity.createPendingIntent(notification.getAction()))
            .build();
    // Message 42 with index 3 gives "NOTIFICATIONS_MANAGER_42_3"; rescheduling reuses the same
    // ids.
    String notificationId = "NOTIFICATIONS_MANAGER_" + notification.getId() + "_" + index;
    List<ScheduledNotification> notifications = pendingNotifications;
    // The publisher hands the notification back to be dropped from the pending list
    ScheduledNotification scheduledNotification = ScheduledNotificationPublisher.schedule(notificationId, androidNotification, dateTime, notifications::remove);
    // A null result is not tracked.
    if(scheduledNotification != null) {
      this.pendingNotifications.add(scheduledNotification);
    }
  }

  /**
   * WorkManager creates the worker through this public static class and its (Context,
   * WorkerParameters) constructor. Success maps to success, a network error to retry, and anything
   * else, including Cancelled when no centre is set, to failure.
   */
  public static class NotificationsWorker extends Worker
  {
    public NotificationsWorker(Context context, WorkerParameters params)
    {
      super(context, params);
    }

    @Override
    public Result doWork()
    {
      ApiResponse e = NotificationsManager.getInstance().fetchNotifications();
      if ( e.isSuccess() )
      {
        return Result.success();
      }
      else if ( e.isNetworkError() )
      {
        return Result.retry();
      }
      else
      {
        return Result.failure();
      }
    }
  }
}
