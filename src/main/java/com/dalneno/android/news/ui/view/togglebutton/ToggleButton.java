/*
 * Draws an on/off switch whose track colour and spot position both follow a single offset from 0
 * to 1. Every state change goes through setState, which either jumps offset to its end value or
 * animates it over 200 ms, redrawing on each step. It then tells the listener if the state differs
 * from the state before the call. setToggle only records the state, so a following toggleOn or
 * toggleOff with the same value moves the drawing without any callback.
 */
package com.dalneno.android.news.ui.view.togglebutton;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Switch drawn as a rounded track with a round spot. Clicks are left to the click listener of the
 * owner, which calls setToggle and toggleOn/toggleOff; the listener hears real state changes.
 */
public class ToggleButton extends View {

    public interface ToggleListener {
        void onToggle(boolean on);
    }

    private static final int ON_COLOR = 0xff4ebb7f;
    private static final int OFF_COLOR = 0xffdadbda;
    private static final int SPOT_COLOR = 0xffffffff;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private boolean toggleOn;
    // drawn position of the spot: 0 off, 1 on
    private float offset;
    private ValueAnimator animator;
    private ToggleListener listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnToggleChanged(ToggleListener listener) {
        this.listener = listener;
    }

    public boolean getToggle() {
        return toggleOn;
    }

    /** Sets the state only; the drawing follows with toggleOn/toggleOff. */
    public void setToggle(boolean on) {
        toggleOn = on;
    }

    /** On, without animation. */
    public void setToggleOn() {
        setState(true, false);
    }

    /** Off, without animation. */
    public void setToggleOff() {
        setState(false, false);
    }

    public void toggleOn() {
        setState(true, true);
    }

    public void toggleOff() {
        setState(false, true);
    }

    private void setState(boolean on, boolean animate) {
        // Compared before the field is written, so a call with the current state redraws but does
        // not notify.
        boolean changed = toggleOn != on;
        toggleOn = on;
        float target = on ? 1f : 0f;
        // The running animation is stopped first; otherwise its later updates would overwrite
        // offset on the way to the old target.
        if (animator != null) {
            animator.cancel();
        }
        if (animate) {
            // Starting from the current offset lets a reversal mid-animation carry on from
            // wherever the spot is.
            animator = ValueAnimator.ofFloat(offset, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    offset = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            offset = target;
            invalidate();
        }
        if (changed && listener != null) {
            listener.onToggle(on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The wanted size is 50x30 dp, for example 150x90 px at density 3; resolveSize keeps an
        // exact spec and caps the size under an at-most spec.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2f;
        paint.setStyle(Paint.Style.FILL);
        // ArgbEvaluator blends the two colours by offset, so the track fades as the spot moves;
        // its result comes back as a boxed Integer.
        paint.setColor((Integer) evaluator.evaluate(offset, OFF_COLOR, ON_COLOR));
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The spot is inset by a border of at least 2 px. Example: a height of 90 gives radius 45,
        // border 6 and spot radius 39.
        float border = Math.max(2f, h / 15f);
        float spotRadius = radius - border;
        // The spot's centre runs from left + radius at offset 0 to left + w - radius at offset 1;
        // with w 150 and radius 45, offset 0.5 puts it at left + 75.
        float cx = left + radius + (w - 2 * radius) * offset;
        paint.setColor(SPOT_COLOR);
        canvas.drawCircle(cx, top + radius, spotRadius, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation so it no longer updates a detached view.
        if (animator != null) {
            animator.cancel();
        }
    }
}
