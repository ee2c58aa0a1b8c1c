/*
 * Handler bound to the main looper, so its messages run on the UI thread whichever thread creates
 * it.
 */
package com.dalneno.base.android.mob;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler on the main looper; registered with AMApplication.registerHandler it also receives the
 * messages the application dispatches.
 */
public class BaseHandler extends Handler {

    public BaseHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Ignores every message unless a subclass overrides this.
     */
    @Override
    public void handleMessage(Message msg) {
    }
}
