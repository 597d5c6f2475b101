/*
 * onCreate stores the instance statically, so static code such as act.request's callers can reach
 * the queue through getInstance.
 */
package com.norlafen.tawseel_driver.classes;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/** The application: holds the one request queue every screen sends through. */
public class MyApplication extends Application {
    private static MyApplication instance;
    private RequestQueue queue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // The queue is created on the first request, not when the app starts.
        if (queue == null) queue = new RequestQueue();
        queue.add(req);
    }
}
