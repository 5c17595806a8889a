/*
 * Stand-in for the Google Play services client library, which no registry here serves.
 * The result is computed when the call is made, so it is handed on as soon as a callback is set.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(mResult);
    }
}
