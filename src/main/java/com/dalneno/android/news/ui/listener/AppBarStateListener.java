package com.dalneno.android.news.ui.listener;

import android.support.design.widget.AppBarLayout;

/**
 * Turns AppBarLayout offsets into four states and calls onStateChanged once per change, not once
 * per offset.
 */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * It starts IDLE, so a first offset that falls in the idle band produces no callback.
     */
    private int currentState = IDLE;

    /**
     * Callback when AppBarLayout expanded.
     */
    public static final int EXPANDED = 0;

    /**
     * Callback when AppBarLayout collapsed.
     */
    public static final int COLLAPSED = 1;

    /**
     * Callback when AppBarLayout is idle.
     */
    public static final int IDLE = 2;

    /**
     * Callback when AppBarLayout collapsing.
     */
    public static final int COLLAPSING = 3;

    /**
     * Absolute offset in pixels from which a partly collapsed bar counts as COLLAPSING instead of
     * IDLE.
     */
    private int threshold;


    /**
     * While true, offsets between the threshold and full collapse report IDLE.
     */
    private boolean suppressed = false;

    public AppBarStateListener(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Full expansion and full collapse are checked before the threshold, so they win even if
        // the threshold exceeds the scroll range. Example with range 300 and threshold 100: -50 is
        // IDLE, -150 is COLLAPSING, -300 is COLLAPSED.
        if (verticalOffset == 0) {
            if (currentState != EXPANDED) {
                onStateChanged(appBarLayout, EXPANDED);
            }
            currentState = EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != COLLAPSED) {
                onStateChanged(appBarLayout, COLLAPSED);
            }
            currentState = COLLAPSED;
        } else if (!suppressed && Math.abs(verticalOffset) >= threshold) {
            if (currentState != COLLAPSING) {
                onStateChanged(appBarLayout, COLLAPSING);
            }
            currentState = COLLAPSING;
        } else {
            if (currentState != IDLE) {
                onStateChanged(appBarLayout, IDLE);
            }
            currentState = IDLE;
        }
    }

    /**
     * Called when AppBarLayout's state change.
     *
     * @param appBarLayout The AppBarLayout.
     * @param state The state of AppBarLayout, should be one of {EXPANDED, COLLAPSED, IDLE,
     * COLLAPSING}.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, int state);

}
