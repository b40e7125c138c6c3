/*
 * Holds one Volley RequestQueue for the whole process, created on demand and shared by callers
 * such as ContentRepository.
 */
package com.galrevia.mwc.defaultnavdrawer;

import android.content.Context;

public class RequestQueueManager {

    private static RequestQueueManager instance;
    /**
     * Static and set by the constructor, so only the context from the first getInstance call is
     * kept.
     */
    private static Context appContext;
    private com.android.volley.RequestQueue requestQueue;

    private RequestQueueManager(Context context) {
        appContext = context;
        requestQueue = getRequestQueue();
    }

    /**
     * Synchronized, so concurrent first calls create a single instance and a single queue.
     */
    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager(context);
        }
        return instance;
    }

    public com.android.volley.RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The queue is built from the application context, so it does not hold on to the
            // Activity it was first requested from.
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }
}
