/*
 * A FrameLayout that reshapes its measured size to match a target width-to-height ratio according
 * to a resize mode. The mode can be read from XML attributes or set in code. After the normal
 * measure pass, onMeasure compares the measured ratio with the target and measures again with
 * exact sizes when they differ by more than 1%. Each pass hands its result to AspectRatioUpdater,
 * which posts one callback per batch to the optional AspectRatioListener. An aspect ratio of zero
 * or less turns the adjustment off.
 */
package com.dalneno.android.news.player.view.exoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalneno.android.news.player.R;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

/**
 * 视频画面比例调整
 */
public class SuperAspectRatioFrameLayout extends FrameLayout {

    /**
     * AspectRatioFrameLayout.RESIZE_MODE_FIT
     * AspectRatioFrameLayout.RESIZE_MODE_FILL
     * AspectRatioFrameLayout.RESIZE_MODE_ZOOM
     */
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;

    /**
     * Created in the constructor, so onMeasure can always post results through it.
     */
    private final AspectRatioUpdater aspectRatioUpdater;

    private float aspectRatio;
    private AspectRatioListener aspectRatioListener;

    public interface AspectRatioListener {
        /**
         * Called after a measure pass with the requested and the measured aspect ratio.
         *
         * @param targetAspectRatio   The aspect ratio set on this layout.
         * @param naturalAspectRatio  The aspect ratio of the measured view.
         * @param aspectRatioMismatch True if the view's dimensions were adjusted. False otherwise.
         */
        void onAspectRatioUpdated(
                float targetAspectRatio, float naturalAspectRatio, boolean aspectRatioMismatch);
    }

    public SuperAspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public SuperAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AspectRatioFrameLayout, 0, 0);
            try {
                // The XML value overrides the default fit mode; the TypedArray is recycled even if
                // reading fails.
                resizeMode = a.getInt(R.styleable.AspectRatioFrameLayout_resize_mode, resizeMode);
            } finally {
                a.recycle();
            }
        }
        aspectRatioUpdater = new AspectRatioUpdater();
    }

    public void setAspectRatio(float aspectRatio) {
        // Re-layout is requested only on an actual change, and the same holds for setResizeMode.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setAspectRatioListener(AspectRatioListener aspectRatioListener) {
        this.aspectRatioListener = aspectRatioListener;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        float viewAspectRatio = (float) width / height;
        // For example, target 16/9 = 1.778 in a 1080x1920 view (0.5625) gives a deformation of
        // 1.778/0.5625 - 1 = 2.16, which is positive because the target is wider than the view.
        float aspectDeformation = aspectRatio / viewAspectRatio - 1;
        if (Math.abs(aspectDeformation) <= 0.01f) {
            aspectRatioUpdater.requestUpdate(aspectRatio, viewAspectRatio, false);
            // We're within the allowed tolerance.
            return;
        }
        switch (resizeMode) {
            case AspectRatioFrameLayout.RESIZE_MODE_FIT:
                if (aspectDeformation > 0) {
                    // Fit shrinks one side to keep the content inside the view; in the example the
                    // height becomes 1080/1.778 = 607.
                    height = (int) (width / aspectRatio);
                } else {
                    width = (int) (height * aspectRatio);
                }
                break;
            case AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH:
                height = (int) (width / aspectRatio);
                break;
            case AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT:
                width = (int) (height * aspectRatio);
                break;
            case AspectRatioFrameLayout.RESIZE_MODE_ZOOM:
                if (aspectDeformation > 0) {
                    // Zoom grows one side to cover the view; in the example the width becomes
                    // 1920*1.778 = 3413.
                    width = (int) (height * aspectRatio);
                } else {
                    height = (int) (width / aspectRatio);
                }
                break;
            case AspectRatioFrameLayout.RESIZE_MODE_FILL:
            // Fill and unknown modes keep the measured size, yet they are still reported as
            // adjusted and measured again with exact sizes.
            default:
                break;
        }
        aspectRatioUpdater.requestUpdate(aspectRatio, viewAspectRatio, true);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    // Private classes.

    private final class AspectRatioUpdater implements Runnable {
        /**
         * Coalesces repeated measure passes: only the first request posts this Runnable, and later
         * requests just overwrite the values it will report.
         */
        private boolean updatePending;
        private float viewAspectRatio;
        private float targetAspectRatio;
        private boolean adjusted;

        public void requestUpdate(float targetAspectRatio, float viewAspectRatio, boolean adjusted) {
            this.targetAspectRatio = targetAspectRatio;
            this.viewAspectRatio = viewAspectRatio;
            this.adjusted = adjusted;
            if (!updatePending) {
                updatePending = true;
                post(this);
            }
        }

        @Override
        public void run() {
            // The flag is cleared first so that a measure pass triggered by the listener can post
            // a fresh update.
            updatePending = false;
            if (aspectRatioListener == null) return;
            aspectRatioListener.onAspectRatioUpdated(targetAspectRatio, viewAspectRatio, adjusted);
        }
    }
}
