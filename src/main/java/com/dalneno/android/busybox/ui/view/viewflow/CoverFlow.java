/*
 * Adds timed auto-paging to a ViewPager through a main-looper Handler and one self-reposting
 * Runnable. The flipping flag records that startFlip was called. Touch release and window attach
 * use it to restart the timer, while stopFlip and detaching remove the pending task.
 */
package com.dalneno.android.busybox.ui.view.viewflow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that can turn its pages by itself: after startFlip it moves to the next page every
 * FLIP_INTERVAL ms, from the last page back to the first. A touch holds the flipping until it ends.
 */
public class CoverFlow extends ViewPager {
    private static final long FLIP_INTERVAL = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean flipping;

    /**
     * Re-posts itself on every run, even with fewer than two pages, so paging begins once an
     * adapter with more pages is set.
     */
    private final Runnable flipTask = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = (getCurrentItem() + 1) % getAdapter().getCount();
                // Wrapping to page 0 jumps without animation: with 3 pages, page 2 goes straight
                // to 0, while 0 to 1 scrolls smoothly.
                setCurrentItem(next, next != 0);
            }
            handler.postDelayed(this, FLIP_INTERVAL);
        }
    };

    public CoverFlow(Context context) {
        super(context);
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CoverFlowAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void startFlip() {
        flipping = true;
        // Removing first keeps a repeated startFlip from queuing a second task and doubling the
        // pace.
        handler.removeCallbacks(flipTask);
        handler.postDelayed(flipTask, FLIP_INTERVAL);
    }

    public void stopFlip() {
        flipping = false;
        handler.removeCallbacks(flipTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (flipping) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(flipTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(flipTask);
                // Each release restarts the full 4000 ms wait, so a page never turns right after a
                // swipe.
                handler.postDelayed(flipTask, FLIP_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached pager keeps no pending task; onAttachedToWindow posts it again if flipping is
        // still set.
        handler.removeCallbacks(flipTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (flipping) {
            startFlip();
        }
    }
}
