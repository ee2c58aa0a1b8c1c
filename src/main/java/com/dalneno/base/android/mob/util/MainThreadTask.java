/*
 * Runs a task on the Android main thread and blocks the caller until the task counts down the
 * shared latch or one minute passes.
 */
package com.dalneno.base.android.mob.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * MainThreadTask
 *
 */
public abstract class MainThreadTask implements Runnable {
    protected CountDownLatch latch = null;

    public void runOnMainThreadAndWait() {
        // A fresh latch per call; only a countDown on it ends the wait early, and interruption
        // also ends it.
        latch = new CountDownLatch(1);
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(this);
        try {
            latch.await(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
        }
        latch = null;
    }
}
