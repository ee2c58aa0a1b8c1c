/*
 * Circle crop. The result is a square with the source's shorter side, painted through a shader of
 * the source that is shifted so the central square lines up, then filled as a full circle.
 * onCircleDrawn then lets subclasses paint over the same canvas. The output size ignores outWidth
 * and outHeight.
 */
package com.dalneno.base.android.ui.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆形裁剪：取图片中央的正方形，裁成圆
 */
public class GlideBitmapCircleTransform extends BitmapTransformation {

    public GlideBitmapCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // This shift centres the square. For example, a 400x300 source gives size 300 and a
        // translation of (-50, 0).
        matrix.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // With the centre and radius both at half the size, the circle touches all four edges of
        // the square.
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        onCircleDrawn(canvas, radius);
        return result;
    }

    /**
     * Hook for subclasses that draw over the circle, e.g. a border.
     */
    protected void onCircleDrawn(Canvas canvas, float radius) {
    }

    @Override
    public String getId() {
        // Using the class name as the id keeps each subclass cached separately, but fields a
        // subclass adds are not part of the id.
        return getClass().getName();
    }
}
