/*
 * Circle crop with a light grey ring, painted inside the edge through the onCircleDrawn hook.
 */
package com.dalneno.base.android.ui.glide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 头像：圆形裁剪，外加一圈浅灰描边
 */
public class HeadImageTransformation extends GlideBitmapCircleTransform {

    private final float borderWidth;

    public HeadImageTransformation(Context context) {
        super(context);
        // One density unit in pixels, which makes the stroke 1dp wide.
        borderWidth = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onCircleDrawn(Canvas canvas, float radius) {
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(borderWidth);
        border.setColor(Color.parseColor("#e5e5e5"));
        // A stroke straddles its path, so shrinking the radius by half the width keeps the ring
        // inside the bitmap. At density 3 the stroke is 3px on radius r - 1.5, so its outer edge
        // lands exactly at r.
        canvas.drawCircle(radius, radius, radius - borderWidth / 2f, border);
    }
}
