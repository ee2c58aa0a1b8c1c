/*
 * Frame layout that draws a moving highlight band over its children while started. onSizeChanged
 * builds a gradient band a third of the width wide. startShimmerAnimation runs an endless linear
 * animator from -1 to 2, and dispatchDraw multiplies its value by the width to shift the band
 * after the children are drawn. Stopping or detaching cancels the animator and redraws without the
 * band.
 */
package com.dalneno.base.android.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * 骨架屏闪光布局：在子视图上方循环扫过一道半透明的高光
 */
public class NewShimmerLayout extends FrameLayout {

    private static final long DURATION = 1200L;

    private final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private LinearGradient gradient;
    private ValueAnimator animator;
    private float offset;
    private boolean shimmerStarted;

    public NewShimmerLayout(Context context) {
        this(context, null);
    }

    public NewShimmerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewShimmerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public boolean isShimmerStarted() {
        return shimmerStarted;
    }

    public void startShimmerAnimation() {
        // A repeated start is ignored, so only one animator ever runs.
        if (shimmerStarted) {
            return;
        }
        shimmerStarted = true;
        // Values run from -1 to 2 times the width: the band starts fully off the left edge (from
        // -w to -2w/3) and ends beyond the right edge, so each cycle it enters and leaves
        // completely.
        animator = ValueAnimator.ofFloat(-1f, 2f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopShimmerAnimation() {
        shimmerStarted = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Redraws once so the last band frame is erased.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The band is a third of the width: transparent, half-white, transparent.
        gradient = new LinearGradient(0, 0, w / 3f, 0,
                new int[]{Color.TRANSPARENT, Color.argb(120, 255, 255, 255), Color.TRANSPARENT},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        shimmerPaint.setShader(gradient);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // gradient stays null until the first size change, so nothing is drawn before layout.
        if (!shimmerStarted || gradient == null) {
            return;
        }
        // For example, at width 900 and offset 0.5 the band spans 450 to 750.
        shaderMatrix.setTranslate(offset * getWidth(), 0);
        gradient.setLocalMatrix(shaderMatrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shimmerPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }
}
