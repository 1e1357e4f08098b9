/*
 * getInstance lazily builds one shared queue, and every ServerRequest subclass takes its queue
 * from it. Because mInstance is public, tests stop and clear it between runs.
 */
package com.beldelin.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class CustomVolleyRequestQueue {
    public static CustomVolleyRequestQueue mInstance;
    public RequestQueue mRequestQueue;

    public CustomVolleyRequestQueue(Context context) {
        // The application context outlives any activity, so the static instance never holds on to
        // the screen that first asked for it.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized CustomVolleyRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CustomVolleyRequestQueue(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
