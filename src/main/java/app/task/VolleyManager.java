/*
 * Lazily creates one shared Volley request queue built from the application context, so every
 * caller adds requests to the same queue.
 */
package app.task;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.Volley;

public class VolleyManager {

    private static VolleyManager instance;
    private static Context appContext;
    private RequestQueue requestQueue;

    private VolleyManager(Context context) {
        appContext = context;

        requestQueue = getRequestQueue();
    }

    /**
     * Synchronized so concurrent first calls build one instance; the context passed to later calls
     * is ignored.
     */
    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Creates the queue on first use from the application context.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> Request<T> addToRequestQueue(Request<T> request) {
        return getRequestQueue().add(request);
    }
}
