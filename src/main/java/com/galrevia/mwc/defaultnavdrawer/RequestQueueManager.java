package com.galrevia.mwc.defaultnavdrawer;

import android.content.Context;

public class RequestQueueManager {

    private static RequestQueueManager instance;
    private static Context appContext;
    private f.a.a.o requestQueue;

    private RequestQueueManager(Context context) {
        appContext = context;
        requestQueue = getRequestQueue();
    }

    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager(context);
        }
        return instance;
    }

    public f.a.a.o getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = f.a.a.w.o.a(appContext.getApplicationContext());
        }
        return requestQueue;
    }
}
