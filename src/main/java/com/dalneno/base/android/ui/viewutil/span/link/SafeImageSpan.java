/*
 * Guards ImageSpan so measuring and drawing are skipped when the drawable is absent or its bitmap
 * is recycled.
 */
package com.dalneno.base.android.ui.viewutil.span.link;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan that takes no space and draws nothing when its drawable is missing or its bitmap has
 * been recycled, instead of crashing.
 */
public class SafeImageSpan extends ImageSpan {

    public SafeImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    /**
     * Any non-bitmap drawable counts as drawable; a BitmapDrawable needs a bitmap that exists and
     * is not recycled.
     */
    private boolean isDrawable() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return false;
        }
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap != null && !bitmap.isRecycled();
        }
        return true;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (!isDrawable()) {
            // Width 0 makes the span take no room in the line.
            return 0;
        }
        return super.getSize(paint, text, start, end, fm);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (isDrawable()) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
    }
}
