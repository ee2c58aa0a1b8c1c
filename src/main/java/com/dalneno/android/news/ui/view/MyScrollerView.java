/*
 * A vertical scrolling container that stacks its children top to bottom at full width and moves
 * them by dragging and flinging. Every touch event goes first through a GestureDetector in
 * dispatchTouchEvent. onScroll moves the view directly, while onFling starts the Scroller, which
 * computeScroll then advances on each frame. All positions are clamped to between 0 and
 * maxScrollY, which onLayout sets from the total height of the children. onInterceptTouchEvent
 * takes the gesture away from the children once the vertical movement exceeds the touch slop.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class MyScrollerView extends ViewGroup implements GestureDetector.OnGestureListener{
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private int touchSlop;
    private float lastY;
    private float lastMoveY;
    private float downY;

    /**
     * Set on every layout; when the content is shorter than the view it goes negative and
     * clampScrollY returns 0, so nothing scrolls.
     */
    private int maxScrollY = 0;


    /**
     * 初始化
     */
    protected void initScroller() {
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), this);
        ViewConfiguration conf = ViewConfiguration.get(getContext());
        touchSlop = conf.getScaledTouchSlop();
    }

    /**
     *  将滚动位置限制在0到maxScrollY之间
     */
    private int clampScrollY(int scroll) {
        return Math.max(0, Math.min(maxScrollY, scroll));
    }

    public MyScrollerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽度沿用父布局的测量规格，高度不限制
        measureChildren(widthMeasureSpec, 0);
        // super.onMeasure sizes this view from its own specs, not from the children's total
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //竖向一字摆放，每个元素占满
        int top = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            //获取子元素
            View childView = getChildAt(i);
            int height = childView.getMeasuredHeight();
            childView.layout(0, top, r - l, top + height);
            top += height;
            invalidate();
        }
        // Example: children of 300, 500 and 400 in an 800-high view give maxScrollY 400.
        maxScrollY = top-getHeight();
    }

    @Override
    public void computeScroll() {
        // Returns false once the fling has finished or been aborted, which ends the per-frame
        // loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(0,
                    clampScrollY(scroller.getCurrY())
            );
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastMoveY = ev.getRawY();
                float distanceY = Math.abs(lastMoveY - downY);
                lastY = lastMoveY;
                // Intercepts once the finger has moved vertically past the touch slop from the
                // down point; otherwise children keep the gesture.
                if (distanceY > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event before normal dispatch; the listener callbacks below
        // return false, so they do not block that dispatch.
        return gestureDetector.onTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch stops a running fling, so the finger can catch the content.
        scroller.abortAnimation();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is positive when the finger moves up, which increases the scroll position.
        scrollTo(0, clampScrollY((int) (getScrollY() + distanceY)));
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only flings faster than 200 px/s start. Velocities are negated because content moves
        // against the finger, and the x range 0 to 0 keeps the scroll horizontal position fixed.
        if (Math.abs(velocityY) > 200) {
            scroller.fling(getScrollX(), getScrollY(), (int) -velocityX, (int) -velocityY, 0, 0, 0, maxScrollY);
            invalidate();
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
