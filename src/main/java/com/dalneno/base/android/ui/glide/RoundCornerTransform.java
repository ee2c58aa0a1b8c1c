/*
 * Rounded-corner transformation configured through setters. The target size is the set width and
 * height when positive, otherwise Glide's outWidth and outHeight. The source is centre-cropped
 * through a shader matrix and filled as a rounded rectangle; with a top-only or bottom-only flag,
 * a plain strip is repainted over the corners that must stay square. The setters must be called
 * before the transformation runs, since both transform and the cache id read the fields.
 */
package com.dalneno.base.android.ui.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角：先居中裁剪到设定的宽高（未设定时取输出尺寸），再把四角（或只上边、只下边两角）裁圆
 */
public class RoundCornerTransform extends BitmapTransformation {

    private float radius;
    private float width;
    private float height;
    private boolean roundTopOnly;
    private boolean roundBottomOnly;

    public RoundCornerTransform(Context context) {
        super(context);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setRoundTopOnly(boolean roundTopOnly) {
        this.roundTopOnly = roundTopOnly;
    }

    public void setRoundBottomOnly(boolean roundBottomOnly) {
        this.roundBottomOnly = roundBottomOnly;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Float sizes are truncated to int, and 0 or a negative value falls back to Glide's size.
        int targetWidth = width > 0 ? (int) width : outWidth;
        int targetHeight = height > 0 ? (int) height : outHeight;
        Bitmap result = pool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        }
        // Centre crop through the shader matrix.
        float scale = Math.max((float) targetWidth / toTransform.getWidth(), (float) targetHeight / toTransform.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((targetWidth - toTransform.getWidth() * scale) / 2f,
                (targetHeight - toTransform.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, targetWidth, targetHeight), radius, radius, paint);
        // Square corners are painted back over the rounded ones that must stay square.
        if (roundTopOnly) {
            canvas.drawRect(0, targetHeight - radius, targetWidth, targetHeight, paint);
        } else if (roundBottomOnly) {
            // Repainting a top strip squares the top corners, so only the bottom ones stay
            // rounded.
            canvas.drawRect(0, 0, targetWidth, radius, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // All five settings appear in the id, so differently configured instances never share
        // cache entries.
        return "RoundCornerTransform(radius=" + radius + ", width=" + width + ", height=" + height
                + ", top=" + roundTopOnly + ", bottom=" + roundBottomOnly + ")";
    }
}
