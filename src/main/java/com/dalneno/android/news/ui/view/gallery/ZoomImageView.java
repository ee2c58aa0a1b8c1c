/*
 * Shows one picture that the user can zoom between 1x and 3x and pan. The drawn matrix is
 * baseMatrix, which fits the picture centred into the padded view, followed by suppMatrix, which
 * holds the user's zoom and pan. getScale reads the zoom from suppMatrix alone, so 1 means the
 * fitted size. Every gesture edits suppMatrix and then calls applyMatrix, which keeps the picture
 * against the view edges. A new drawable or a size change resets both matrices.
 */
package com.dalneno.android.news.ui.view.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom, double-tap zoom and panning of the zoomed picture. The picture is
 * first fitted into the view; the user's zoom and pan are kept in a second matrix on top.
 */
public class ZoomImageView extends ImageView {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface OnDoubleTapListener {
        boolean onDoubleTap(MotionEvent e);
    }

    public interface OnViewScaleListener {
        boolean onScale(ScaleGestureDetector detector);

        boolean onScaleBegin(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    /**
     * Zoom factors relative to the fitted picture: 1 is the fit, a double tap toggles to 2, and
     * pinching stops at 3.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    /**
     * Scratch array for getScale, reused so no array is allocated on every touch.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private OnViewTapListener viewTapListener;
    private OnDoubleTapListener doubleTapListener;
    private OnViewScaleListener viewScaleListener;

    public ZoomImageView(Context context) {
        super(context);
        // Matrix scale type makes ImageView draw with the matrix set in applyMatrix instead of
        // fitting the picture itself.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // A step runs unless it would push past a bound: at 3 only shrinking goes through,
                // and at 1 only growing. Example: scale 2.8 and factor 1.2 give 3.36, which is
                // clamped to 3, so suppMatrix grows by 3/2.8 around the fingers' focus.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                // The host listener hears every scale event, even when the zoom sits at a bound
                // and does not change.
                if (viewScaleListener != null) {
                    viewScaleListener.onScale(detector);
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (viewScaleListener != null) {
                    viewScaleListener.onScaleBegin(detector);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (viewScaleListener != null) {
                    viewScaleListener.onScaleEnd(detector);
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(ZoomImageView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A host listener that returns true takes over the double tap, and the built-in
                // zoom is skipped.
                if (doubleTapListener != null && doubleTapListener.onDoubleTap(e)) {
                    return true;
                }
                float scale = getScale();
                // Example: from 1.5 the target is 2, a factor of 1.33 around the tap; from 2.5 the
                // target is 1, a factor of 0.4, back to the fitted size.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is ignored at the fitted size. Distances are measured from the previous
                // event and are positive when the finger moves left or up, so they are negated to
                // make the picture follow the finger.
                if (getScale() > MIN_SCALE) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The detectors consume all touches, so the long click is raised here for any long
                // click listener.
                performLongClick();
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public void setOnViewScaleListener(OnViewScaleListener listener) {
        this.viewScaleListener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Resetting here keeps the old zoom from carrying over to a new picture.
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is recomputed whenever the size changes.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event: the scale detector handles pinches, and the gesture
        // detector handles taps, scrolls and long presses.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        ViewParent parent = getParent();
        if (parent != null) {
            // a zoomed picture keeps the drag for itself instead of the pager
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Only the X scale is read; every scale here is applied to both axes alike, so it stands
        // for both.
        return values[Matrix.MSCALE_X];
    }

    /** Fits the picture centred into the view and drops the user's zoom. */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        suppMatrix.reset();
        baseMatrix.reset();
        // Without a picture, or before the view has a size, nothing can be fitted, so the picture
        // is drawn with an identity matrix.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            setImageMatrix(baseMatrix);
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER scales with the aspect ratio kept until one side fits, then centres the other
        // side. Example: a 2000x1000 picture in a 1000x1000 view scales by 0.5 to 1000x500 and
        // sits 250 from the top.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    /** Keeps the zoomed picture on screen (centred when smaller than the view) and shows it. */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // rect now holds the picture's on-screen bounds after both the fit and the user's
            // zoom.
            drawMatrix.mapRect(rect);
            float dx = 0, dy = 0;
            int viewWidth = getWidth(), viewHeight = getHeight();
            // Example with a view 1000 wide: a picture 600 wide at left 100 moves by 100 so it is
            // centred at left 200; a picture 1500 wide at left 50 moves by -50 so no gap shows on
            // the left.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction is stored in suppMatrix so the next gesture starts from the adjusted
            // position; the draw matrix is then rebuilt with it.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        setImageMatrix(drawMatrix);
    }
}
