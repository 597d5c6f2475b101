// Stand-in for Volley's Request: a unit of work that RequestQueue performs off the main thread.
package com.android.volley;

public abstract class Request<T> {
    public interface Method {
        int POST = 1;
    }

    public abstract void perform();
}
