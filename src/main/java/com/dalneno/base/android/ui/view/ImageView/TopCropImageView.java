/*
 * Image view whose height follows the raw image ratio and whose image is scaled top-anchored to
 * cover the view. onMeasure rewrites the measured height from rawWidth, rawHeight and sizeType.
 * updateMatrix rebuilds the image matrix whenever the frame or the drawable changes. Only
 * setSizeType requests layout, so set the raw sizes before it or request a layout yourself.
 */
package com.dalneno.base.android.ui.view.ImageView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that scales its image to fill the view and keeps the top edge, cropping the bottom.
 * Its height follows the raw image ratio at the view's width; sizeType 1 (tall image) caps it at
 * 1.9 x width and sizeType 2 (wide image) gives width / 3.75.
 */
public class TopCropImageView extends ImageView {

    /** 细长图最大高宽比 */
    private static final float TALL_RATIO = 1.9f;
    /** 宽图宽高比 */
    private static final float WIDE_RATIO = 3.75f;

    private int rawWidth;
    private int rawHeight;
    private int sizeType;

    public TopCropImageView(Context context) {
        this(context, null);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the MATRIX scale type, ImageView draws the drawable using the matrix given to
        // setImageMatrix.
        setScaleType(ScaleType.MATRIX);
    }

    public void setRawWidth(int rawWidth) {
        this.rawWidth = rawWidth;
    }

    public void setRawHeight(int rawHeight) {
        this.rawHeight = rawHeight;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without both raw sizes, the superclass measurement stands.
        if (rawWidth <= 0 || rawHeight <= 0) {
            return;
        }
        // For example, at width 500 with a 1000x3000 raw size the ratio is 3: sizeType 1 gives
        // height 950, sizeType 2 gives 133, and any other value gives 1500.
        float heightRatio = (float) rawHeight / rawWidth;
        if (sizeType == 1) {
            heightRatio = Math.min(heightRatio, TALL_RATIO);
        } else if (sizeType == 2) {
            heightRatio = 1f / WIDE_RATIO;
        }
        int width = getMeasuredWidth();
        // The height measure spec is ignored here, and the height is truncated to int.
        setMeasuredDimension(width, (int) (width * heightRatio));
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // The bounds may have changed, so the matrix is rebuilt after the superclass assigns them.
        boolean changed = super.setFrame(l, t, r, b);
        updateMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // An unsized view, or a drawable without an intrinsic size, leaves the previous matrix in
        // place.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // For example, a 1000x3000 drawable in a 500x950 view gives scale 0.5, so it is drawn at
        // 500x1500 and its lower 550px are cropped.
        float scale = Math.max((float) viewWidth / drawable.getIntrinsicWidth(),
                (float) viewHeight / drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centred horizontally, anchored at the top.
        matrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * scale) / 2f, 0);
        setImageMatrix(matrix);
    }
}
