package messaging;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs listeners on the main thread, in the order they were queued, once the current work is done.
 */
public class MessageQueue {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface MessageListener {
        default void onMessage() {
        }
    }

    public static void enqueue(MessageListener listener) {
        handler.post(listener::onMessage);
    }
}
