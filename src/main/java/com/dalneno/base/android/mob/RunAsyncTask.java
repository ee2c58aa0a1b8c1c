/*
 * Routes AsyncTask's background and completion callbacks to runInBackground and onTaskFinished,
 * whose defaults return null and do nothing.
 */
package com.dalneno.base.android.mob;

import android.os.AsyncTask;

/**
 * AsyncTask whose work is written as runInBackground/onTaskFinished and which runs on the thread
 * pool (executeTask/start), so tasks do not wait for each other.
 */
public abstract class RunAsyncTask<P, Pr, R> extends AsyncTask<P, Pr, R> {

    @Override
    protected R doInBackground(P... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(R result) {
        onTaskFinished(result);
    }

    protected R runInBackground(P... params) {
        return null;
    }

    protected void onTaskFinished(R result) {
    }

    public final AsyncTask<P, Pr, R> executeTask(P... params) {
        // THREAD_POOL_EXECUTOR runs tasks in parallel instead of on the serial default executor;
        // as with any AsyncTask, an instance can be executed only once.
        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public final AsyncTask<P, Pr, R> start() {
        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
