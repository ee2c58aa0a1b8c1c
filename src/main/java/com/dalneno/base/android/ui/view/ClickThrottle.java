/*
 * Accepts a click only if at least MIN_INTERVAL ms of elapsedRealtime have passed since the last
 * accepted click; refused clicks do not move the window, and release clears it. Both methods are
 * synchronized, so an instance shared across threads keeps one lastClickTime.
 */
package com.dalneno.base.android.ui.view;

import android.os.SystemClock;

/**
 * 点击过滤器：防止短时间内的重复点击
 */
public class ClickThrottle {

    /** Clicks closer than this to the last accepted one are refused. */
    private static final long MIN_INTERVAL = 500L;

    /**
     * A value of 0 means no click has been accepted yet, or release has run since.
     */
    private long lastClickTime;

    /**
     * @return true if the click may proceed; it then counts as the last accepted click
     */
    public synchronized boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        // For example, after a click accepted at 1000, a click at 1300 is refused and a click at
        // 1500 is accepted.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Forgets the last click, so the next one passes at once.
     */
    public synchronized void release() {
        lastClickTime = 0;
    }
}
