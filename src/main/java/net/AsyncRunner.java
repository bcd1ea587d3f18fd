package net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task's work on a background thread, between its main-thread steps.
 */
public class AsyncRunner {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void run(TaskCallback task) {
        task.onPreExecute();
        executor.execute(() -> {
            task.doInBackground();
            mainHandler.post(task::onPostExecute);
        });
    }
}
