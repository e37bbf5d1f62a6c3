/*
 * Runs callbacks on the Android main thread and holds one cached thread pool that subclasses use
 * for background work. Success calls pass data with code -1, and failure calls pass null data with
 * an error code. Both kinds go through one private method, which posts onFinish to the main
 * looper.
 */
package com.ck.processor.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class ApiAbs {

    /**
     * This handler is bound to the main looper, so every onFinish runs on the UI thread, whatever
     * worker thread made the call.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    ApiAbs(Context context) {

    }

    private synchronized <T> void callback(final Callback<T> callback, final T data, final Object tag) {
        callback(callback, true, data, -1, tag);
    }


    private synchronized <T> void callback(final Callback<T> callback, final int code, final Object tag) {
        callback(callback, false, null, code, tag);
    }


    private synchronized <T> void callback(final Callback<T> callback, final boolean isSuccess,
                                           final T data, final int code, final Object tag) {
        // A null callback is dropped and nothing is posted.
        if (callback != null) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish(isSuccess, data, code, tag);
                }
            });
        }
    }

    synchronized <T> void callback(Callback<T> callback, T data) {
        callback(callback, data, null);
    }

    synchronized <T> void callback(Callback<T> callback, int code) {
        callback(callback, code, null);
    }
}
