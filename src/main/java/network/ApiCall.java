package network;

import android.os.Handler;
import android.os.Looper;

import com.fenvaza.mallcomm.MallcommApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Executors;

import api.ApiResponse;

/**
 * One API request, not sent until execute() (on the caller's thread) or enqueue() (on a
 * background thread, answering on the main thread). Listeners added with then() hear every
 * completion on the main thread, before enqueue's own callback.
 */
public class ApiCall<T> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "api-call");
        thread.setDaemon(true);
        return thread;
    });

    private final ApiRequest<T> request;
    private final List<ApiCallback<T>> listeners = new CopyOnWriteArrayList<>();

    public ApiCall(ApiRequest<T> request) {
        this.request = request;
    }

    /**
     * Adds a listener for the completion of this call and returns the call; it does not send it.
     */
    public ApiCall<T> then(ApiCallback<T> listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Sends the request on this thread and tells the listeners, on the main thread: called from
     * another thread, it returns once they have heard.
     */
    public ApiResponse<T> execute() {
        ApiResponse<T> response = call();
        if (listeners.isEmpty() || Looper.myLooper() == Looper.getMainLooper()) {
            notifyListeners(response, null);
            return response;
        }
        FutureTask<Void> told = new FutureTask<>(() -> notifyListeners(response, null), null);
        new Handler(Looper.getMainLooper()).post(told);
        try {
            told.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        }
        return response;
    }

    /**
     * Sends the request on a background thread; the listeners and then callback (may be null)
     * hear the answer on the main thread.
     */
    public ApiCall<T> enqueue(ApiCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            ApiResponse<T> response = call();
            main.post(() -> notifyListeners(response, callback));
        });
        return this;
    }

    private ApiResponse<T> call() {
        try {
            ApiResponse<T> response = request.buildResponse();
            return response != null ? response : new ApiResponse<>();
        } catch (RuntimeException e) {
            MallcommApplication.reportException(e);
            return ApiResponse.error(e);
        }
    }

    private void notifyListeners(ApiResponse<T> response, ApiCallback<T> callback) {
        for (ApiCallback<T> listener : listeners) {
            listener.onResponse(response);
        }
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
