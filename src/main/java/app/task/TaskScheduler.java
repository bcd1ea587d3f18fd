/*
 * Throttles three recurring jobs, each with its own interval, and records each job's last
 * successful run time in a static map shared by all callers. The first runTaskIfDue call for a
 * type runs the job at once; later calls run it only once its interval has passed. A time is
 * stored only when the job reports that it ran, so a skipped job is tried again on the next call.
 * resetTask and clearRunTimes make jobs due again, and runTaskNow runs one regardless of timing.
 */
package app.task;

import android.app.Activity;

import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.Policies.Policy;

import app.api.ApiEndpoints;
import app.model.CentreFeedback;

import plugins.PluginDataSync;

import app.alerts.AlertsTask;

import api.ApiResponse;

import app.ui.AlertPresenter;

import java.util.concurrent.ConcurrentHashMap;

public class TaskScheduler {

    // task types and their respective intervals
    public enum TaskType {
        /**
         * Intervals are in milliseconds, e.g. 60 * 60 * 1000 = 3,600,000 for one hour.
         */
        PluginDataSubmit(60 * 60 * 1000), // every 1 hour
        AppAlertsTask(10 * 60 * 1000), // every 10 minutes
        Reviews(30 * 60 * 1000); // every 30 minutes

        private final long intervalMillis;

        TaskType(long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

        public long getIntervalMillis() {
            return intervalMillis;
        }
    }

    // stores the last run time for each task type to track the execution schedule
    private static final ConcurrentHashMap<TaskType, Long> lastRunTimes = new ConcurrentHashMap<>();

    private static void showReviewResult(MainActivity mainActivity, ApiResponse<CentreFeedback> econResponse)
    {
        // Called when the review request completes; an alert is shown only when the request
        // succeeded and the feedback has a stream.
        if (econResponse.isSuccess())
        {
            CentreFeedback feedback = econResponse.getData();

            if (feedback != null && feedback.hasStream())
            {
                AlertPresenter.show(mainActivity, feedback);
            }
        }
    }

    private static boolean runTask(final TaskType taskType, final Activity activity, final long currentTimeMillis)
    {
        boolean didRun = false;

        switch (taskType)
        {
            case PluginDataSubmit:
            {
                didRun = PluginDataSync.getInstance().submit();
                break;
            }
            case AppAlertsTask:
            {
                // Without an activity the alerts job reports that it did not run, so no time is
                // recorded and it stays due.
                if (activity != null)
                {
                    didRun = AlertsTask.showAlerts(activity);
                }
                break;
            }
            case Reviews:
            {
                didRun = runReviewTask();
                break;
            }
        }

        if (didRun)
        {
            // Only a job that ran moves its schedule forward.
            lastRunTimes.put(taskType, currentTimeMillis);
        }

        logTask("runTask: " + taskType.toString() + "\n didRun: " + (didRun ? "yes" : "no"));

        return didRun;
    }

    private static boolean runReviewTask()
    {
        MainActivity mainActivity = MainActivity.getInstance();

        // Runs only with a main activity, network access, a centre chosen and both policies
        // accepted; otherwise false leaves the job due.
        if (mainActivity != null && MallcommApplication.isNetworkAvailable() &&
                MallcommApplication.isCentreSet() &&
                !Policy.needsAcceptance(Policy.PolicyType.TermsAndConditions) &&
                !Policy.needsAcceptance(Policy.PolicyType.PrivacyPolicy))
        {
            Logger.log("ReviewsTaskRun", "Run");

            ApiEndpoints.ReviewEndpoints.getReviewAlert().enqueue(e_ -> showReviewResult(mainActivity, e_));

            // True means the request was enqueued, not that an alert was shown.
            return true;
        }

        return false;
    }

    // executes a specific task if its interval has passed.
    // returns true if the task ran.
    public static boolean runTaskIfDue(final TaskType taskType, final Activity activity) {
        if (lastRunTimes.containsKey(taskType))
        {
            // Treats a missing value as 0, i.e. overdue.
            final long lastRunTime = lastRunTimes.get(taskType) == null ? 0 : lastRunTimes.get(taskType);
            final long currentTime = System.currentTimeMillis();
            // With a last run at 1,000,000 and the 600,000 alerts interval, the next run is due
            // after 1,600,000; the strict comparison below needs the clock to pass that value.
            final long nextScheduledTime = lastRunTime + taskType.getIntervalMillis();

            logTask("runTaskWithLimit \n " + taskType.toString() + "\n   time_now   " + currentTime + "\n   time_next  " + nextScheduledTime);

            // if enough time has passed, run the task and update the last run time
            if (nextScheduledTime < currentTime)
            {
                return runTask(taskType, activity, currentTime);
            }
        }
        else {
            // initialize the task with last run time 0 to ensure it runs immediately
            lastRunTimes.put(taskType, (long) 0);
            // If this first run does not happen, the stored 0 keeps the job overdue, so the next
            // call tries again.
            return runTaskNow(taskType, activity);
        }

        return false;
    }

    public static void logTask(String info)
    {
        Logger.log("Tasks", info);
    }

    public static void clearRunTimes()
    {
        // Afterwards every type goes through the first-call branch again and runs at its next
        // request.
        lastRunTimes.clear();
    }

    public static void resetTask(final TaskType initTask)
    {
        // mark the task as if it never ran, making it eligible for execution
        lastRunTimes.put(initTask, (long) 0);
    }

    public static boolean runTaskNow(final TaskType initTask, final Activity activity)
    {
        // Skips the interval check but still records the time when the job runs.
        return runTask(initTask, activity, System.currentTimeMillis());
    }
}
