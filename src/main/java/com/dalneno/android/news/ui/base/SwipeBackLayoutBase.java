/*
 * Activity base that builds a NewsSlidingPaneLayout on creation unless isSwipeBackAllowed returns
 * false, and listens to its slides. A fully opened panel finishes the activity. The setter helpers
 * forward to the layout and do nothing when none exists. finish and startActivity also apply slide
 * transitions.
 */
package com.dalneno.android.news.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.NewsSlidingPaneLayout;

/**
 * Activity base that lets the user close the activity by swiping it away.
 */
public abstract class SwipeBackLayoutBase extends BaseActivity implements NewsSlidingPaneLayout.PanelSlideListener{
    // Sliding layout attached to this activity; null when swipe-back is not allowed
    private NewsSlidingPaneLayout slidingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isSwipeBackAllowed is asked during onCreate, before a subclass's own onCreate body runs,
        // so an override must not rely on fields set there.
        initSwipeBack();
    }

    private void initSwipeBack() {
        if (isSwipeBackAllowed()) {
            slidingLayout = new NewsSlidingPaneLayout(this);
            slidingLayout.attachToActivity(this);
            slidingLayout.setPanelSlideListener(this);
            slidingLayout.setSwipeBackEnable(true);
            // Swipes are tracked from anywhere, not only the left edge, with a shadow shown.
            slidingLayout.setIsOnlyTrackingLeftEdge(false);
            slidingLayout.setIsNeedShowShadow(true);
        }
    }

    protected boolean isSwipeOpened() {
        // False whenever swipe-back was never set up.
        return slidingLayout != null && slidingLayout.isOpen();
    }

    protected void setSwipeBackEnabled(boolean enable) {
        if (slidingLayout != null) {
            slidingLayout.setSwipeBackEnable(enable);
        }
    }

    protected void setRightPanelListener(NewsSlidingPaneLayout.RightPanelSlideListener listener) {
        if (slidingLayout != null) {
            slidingLayout.setRightPanelSlideListener(listener);
        }
    }

    protected void setTrackingLeftEdgeOnly(boolean onlyTracking) {
        if (slidingLayout != null) {
            slidingLayout.setIsOnlyTrackingLeftEdge(onlyTracking);
        }
    }

    // Subclasses return false to disable swipe-back
    protected boolean isSwipeBackAllowed() {
        return true;
    }

    @Override
    public void onPanelOpened(View panel) {
        // The panel was swiped fully open: close this activity
        finish();
    }

    @Override
    public void onPanelClosed(View panel) {
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must come right after finish for the exit animation to apply.
        overridePendingTransition(R.anim.slide_retention, R.anim.slide_right_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Called right after starting so the new activity slides in from the right.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_retention);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }
}
