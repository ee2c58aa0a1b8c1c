/*
 * Swipe-back layout. attachToActivity rebuilds the window as a transparent fixed pane with the
 * activity's content as the sliding pane. onInterceptTouchEvent decides on each touch-down whether
 * the pane may be dragged, from swipeBackEnable and the edge setting. Separately, it watches
 * leftward drags and calls the right-panel listener at most once per gesture. Errors thrown by the
 * superclass's touch handling are turned into "not handled".
 */
package com.dalneno.base.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 右滑返回布局：把activity的内容放进可滑动的右侧面板，面板被滑开时由PanelSlideListener关闭activity。
 * 向左滑动超过一定距离时通知RightPanelSlideListener（例如打开评论）。
 */
public class NewsSlidingPaneLayout extends SlidingPaneLayout {

    /**
     * 向左滑出右侧面板时回调
     */
    public interface RightPanelSlideListener {
        void openComments();
    }

    /** Only touches starting this close to the left edge may swipe back, when edge tracking is on. */
    private static final int EDGE_SIZE_DP = 30;
    /** A leftward drag of this share of the width opens the right panel. */
    private static final float RIGHT_SLIDE_RATIO = 0.25f;

    private final int touchSlop;
    /**
     * 30dp in pixels; at density 3 this is 90px.
     */
    private final int edgeSize;

    private boolean swipeBackEnable = true;
    private boolean onlyTrackingLeftEdge;
    private RightPanelSlideListener rightPanelSlideListener;

    private float downX;
    private float downY;
    private boolean trackingGesture;
    /**
     * Reset on every down, so openComments fires at most once per gesture.
     */
    private boolean rightPanelNotified;

    public NewsSlidingPaneLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density);
        // A transparent colour makes the fade that SlidingPaneLayout draws while sliding
        // invisible.
        setSliderFadeColor(Color.TRANSPARENT);
    }

    /**
     * Moves the activity's content into this layout's sliding panel, behind which a transparent
     * panel lets the previous screen show through.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is taken as the content, so it must already exist when this is
        // called.
        View content = decor.getChildAt(0);
        // The window background becomes transparent below, so the content gets the theme's window
        // background to stay opaque.
        if (content.getBackground() == null) {
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            content.setBackgroundResource(a.getResourceId(0, 0));
            a.recycle();
        }
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        decor.removeView(content);

        View leftPanel = new View(activity);
        leftPanel.setBackgroundColor(Color.TRANSPARENT);
        // SlidingPaneLayout treats its first child as the fixed pane and its second as the sliding
        // one. The transparent first child lets whatever is behind the window show as the content
        // slides away.
        addView(leftPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Index 0 puts this layout where the content used to be.
        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSwipeBackEnable(boolean enable) {
        this.swipeBackEnable = enable;
    }

    public void setIsOnlyTrackingLeftEdge(boolean onlyTrackingLeftEdge) {
        this.onlyTrackingLeftEdge = onlyTrackingLeftEdge;
    }

    /**
     * 是否在面板左侧绘制阴影
     */
    public void setIsNeedShowShadow(boolean needShowShadow) {
        if (needShowShadow) {
            GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.TRANSPARENT, Color.argb(0x33, 0, 0, 0)});
            // The shadow is 8dp wide and runs from clear to dark.
            shadow.setSize((int) (8 * getResources().getDisplayMetrics().density), 0);
            setShadowDrawableLeft(shadow);
        } else {
            setShadowDrawableLeft(null);
        }
    }

    public void setRightPanelSlideListener(RightPanelSlideListener listener) {
        this.rightPanelSlideListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                rightPanelNotified = false;
                // This is decided once per down. With edge tracking on at density 3, a down at x
                // 60 is tracked and a down at x 120 is not.
                trackingGesture = swipeBackEnable && (!onlyTrackingLeftEdge || downX <= edgeSize);
                break;
            case MotionEvent.ACTION_MOVE:
                // This runs before the tracking check, so the leftward comment gesture works even
                // when swipe-back is off or the touch began away from the edge.
                checkRightPanelSlide(ev);
                break;
        }
        if (!trackingGesture) {
            // Returning false leaves every event of an untracked gesture to the children.
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!trackingGesture) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private void checkRightPanelSlide(MotionEvent ev) {
        if (rightPanelSlideListener == null || rightPanelNotified) {
            return;
        }
        float dx = ev.getX() - downX;
        float dy = Math.abs(ev.getY() - downY);
        // Three conditions must all hold: the drag goes left past the slop, it is more horizontal
        // than vertical, and it is longer than a quarter of the width. At width 1080 that means
        // more than 270px to the left.
        if (-dx > touchSlop && -dx > dy && -dx > getWidth() * RIGHT_SLIDE_RATIO) {
            rightPanelNotified = true;
            rightPanelSlideListener.openComments();
        }
    }
}
