package app.ipc;

import android.os.StrictMode;

import java.util.concurrent.Callable;

/**
 * Runs a task on the calling thread with disk reads allowed, then restores the thread's policy.
 */
public final class TaskRunner {

    public static <T> T execute(Callable<T> task) throws Exception {
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        try {
            return task.call();
        } finally {
            StrictMode.setThreadPolicy(policy);
        }
    }
}
