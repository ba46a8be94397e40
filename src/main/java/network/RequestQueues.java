/*
 * Lazily creates and caches one Volley RequestQueue, built from the application context of
 * whatever context first asks.
 */
package network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley queue, made on the application context.
 */
public class RequestQueues {


    public static RequestQueues instance;
    public RequestQueue requestQueue;


    public RequestQueues(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads cannot both see null and build two queues; the context given to
     * any later call is ignored.
     */
    public static synchronized RequestQueues getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueues(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
