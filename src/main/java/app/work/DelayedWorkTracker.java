/*
 * Delays handing work to a scheduler until the work's next run time, keeping one pending runnable
 * per work id. Scheduling an id that is already pending cancels the earlier runnable first. cancel
 * removes and cancels a pending runnable without scheduling a new one.
 */
package app.work;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.Scheduler;

import java.util.HashMap;
import java.util.Map;

import androidx.work.impl.model.WorkSpec;

/**
 * 延迟工作任务跟踪.
 */
public class DelayedWorkTracker {
    static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    final Scheduler processor;
    private final RunnableScheduler alarm;

    /**
     * Maps each work id to the runnable currently waiting in the alarm.
     */
    private final Map<String, Runnable> pendingWork;

    public DelayedWorkTracker(Scheduler processor, RunnableScheduler alarm) {
        this.processor = processor;
        this.alarm = alarm;
        pendingWork = new HashMap<>();
    }

    public void schedule(final WorkSpec work) {
        // Replaces any earlier pending runnable for the same id, so the work is handed over once,
        // at the latest requested time.
        Runnable runnable = pendingWork.remove(work.id);
        if (runnable != null) {
            alarm.cancel(runnable);
        }
        Runnable workRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.get().debug(
                        TAG, String.format("Scheduling work %s", work.id));
                processor.schedule(work);
            }
        };
        pendingWork.put(work.id, workRunnable);
        long now = System.currentTimeMillis();
        // The delay is relative to now: a next run time 5000 ms ahead gives a 5000 ms delay, and a
        // time already past gives a negative one.
        long delay = work.calculateNextRunTime() - now;
        alarm.scheduleWithDelay(delay, workRunnable);
    }

    public void cancel(String workSpecId) {
        Runnable runnable = pendingWork.remove(workSpecId);
        if (runnable != null) {
            alarm.cancel(runnable);
        }
    }
}
