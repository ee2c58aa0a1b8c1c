/*
 * Starts AsyncTasks on the platform's shared thread pool instead of the default serial executor,
 * after checking the task and the calling thread.
 */
package com.dalneno.ad.utils;

import android.os.AsyncTask;
import android.os.Looper;

public class AsyncExecutor {
    /**
     * Runs the task on the shared thread pool. AsyncTask callbacks need the main thread, so any
     * other calling thread is refused.
     */
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> asyncTask, P... params) {
        Preconditions.checkNotNull(asyncTask);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("AsyncTask must be executed on the main thread");
        }
        // Tasks started here may run in parallel with each other.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
