// Stand-in for Volley's RequestQueue: runs each added request on a background thread pool.
package com.android.volley;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "volley");
        t.setDaemon(true);
        return t;
    });

    public RequestQueue() {}

    public <T> Request<T> add(Request<T> r) {
        pool.execute(r::perform);
        return r;
    }
}
