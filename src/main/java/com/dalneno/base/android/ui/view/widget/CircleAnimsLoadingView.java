/*
 * Draws eight dots on a circle, with the brightest dot advancing one place every 100 ms. A
 * self-reposting runnable drives the animation; it starts on attach and is removed on detach.
 */
package com.dalneno.base.android.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载提示：一圈圆点，亮点沿圆周转动
 */
public class CircleAnimsLoadingView extends View {

    private static final int DOT_COUNT = 8;
    private static final long STEP_MILLIS = 100L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int step;

    /**
     * Reposts itself, so the loop runs until removeCallbacks stops it.
     */
    private final Runnable stepper = new Runnable() {
        @Override
        public void run() {
            // Cycles step through 0..7.
            step = (step + 1) % DOT_COUNT;
            invalidate();
            postDelayed(this, STEP_MILLIS);
        }
    };

    public CircleAnimsLoadingView(Context context) {
        this(context, null);
    }

    public CircleAnimsLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 48dp, which resolveSize replaces with an exact spec or caps to an
        // at-most spec.
        int size = (int) (48 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float dotRadius = 3 * density;
        // At 96px square, cx is 48 and the dot circle radius is 24.
        float radius = Math.min(cx, cy) / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            // The dot at step is opaque, the ones behind it fade out.
            int age = (step - i + DOT_COUNT) % DOT_COUNT;
            paint.setAlpha(255 - age * 255 / DOT_COUNT);
            // Angle 0 is the top; using sin for x and subtracting cos for y places the dots
            // clockwise.
            double angle = 2 * Math.PI * i / DOT_COUNT;
            canvas.drawCircle(cx + (float) (radius * Math.sin(angle)), cy - (float) (radius * Math.cos(angle)), dotRadius, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first prevents two loops if attach happens again.
        removeCallbacks(stepper);
        post(stepper);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(stepper);
        super.onDetachedFromWindow();
    }
}
