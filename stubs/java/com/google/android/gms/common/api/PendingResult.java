// Stand-in for Google Play services' PendingResult: holds a ready result, delivered on the main looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> cb) {
        new Handler(Looper.getMainLooper()).post(() -> cb.onResult(result));
    }
}
