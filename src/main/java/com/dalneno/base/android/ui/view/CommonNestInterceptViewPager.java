/*
 * Pager that decides who owns a drag in dispatchTouchEvent, before interception or touch handling.
 * On each touch-down it asks the parent not to intercept. It hands the gesture back once the drag
 * is mainly vertical and beyond touch slop, and releases the parent again on up or cancel. The
 * intercept and touch overrides turn an IllegalArgumentException from the superclass into "not
 * handled".
 */
package com.dalneno.base.android.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager nested in another scrolling parent: it keeps horizontal drags to itself and leaves
 * vertical ones to the parent, and swallows the "pointerIndex out of range" errors of nested
 * multi-touch.
 */
public class CommonNestInterceptViewPager extends ViewPager {

    private final int touchSlop;
    private float downX;
    private float downY;

    public CommonNestInterceptViewPager(Context context) {
        this(context, null);
    }

    public CommonNestInterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claiming the gesture on down stops the parent from taking the first horizontal
                // moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Both distances are measured from the down point, so they grow over the whole
                // gesture. With slop 16, moving 5 across and 20 down hands the gesture to the
                // parent. Nothing takes it back before the next down.
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dy > touchSlop && dy > dx) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
