/*
 * Glide transformation that scales the source uniformly until it covers the configured size and
 * draws it into a pooled or new bitmap of exactly that size, so the overflow is cropped. getTop
 * chooses the vertical offset for the crop type, while horizontal overflow is always split evenly.
 * Glide's requested outWidth and outHeight are not used.
 */
package com.dalneno.base.android.ui.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 裁剪为width x height：图片等比缩放到盖满目标，再按CropType保留上部、中部或下部。
 * width或height为0时取图片自身的宽或高。
 */
public class CropTransformation extends BitmapTransformation {

    public enum CropType {
        TOP,
        CENTER,
        BOTTOM
    }

    private final int width;
    private final int height;
    private final CropType cropType;

    public CropTransformation(Context context, int width, int height, CropType cropType) {
        super(context);
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int targetWidth = width == 0 ? toTransform.getWidth() : width;
        int targetHeight = height == 0 ? toTransform.getHeight() : height;
        // getConfig can return null; ARGB_8888 is then used so that pool.get and createBitmap
        // receive a real config.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(targetWidth, targetHeight, config);
        if (result == null) {
            result = Bitmap.createBitmap(targetWidth, targetHeight, config);
        }
        result.setHasAlpha(true);

        // The larger of the two ratios makes both sides reach the target. For example, a 300x600
        // source into 200x200 gives max(0.667, 0.333) = 0.667, so the image is drawn at 200x400.
        float scale = Math.max((float) targetWidth / toTransform.getWidth(),
                (float) targetHeight / toTransform.getHeight());
        float scaledWidth = scale * toTransform.getWidth();
        float scaledHeight = scale * toTransform.getHeight();
        // In the 300x600 example the scaled width equals the target, so left is 0.
        float left = (targetWidth - scaledWidth) / 2;
        // For the 200x400 scaled example the top offset is 0 for TOP, -100 for CENTER and -200 for
        // BOTTOM.
        float top = getTop(targetHeight, scaledHeight);
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        Canvas canvas = new Canvas(result);
        // A null source rect draws the whole bitmap into targetRect, and the filter flag smooths
        // the scaling.
        canvas.drawBitmap(toTransform, null, targetRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    private float getTop(int targetHeight, float scaledHeight) {
        switch (cropType) {
            case TOP:
                return 0;
            case BOTTOM:
                return targetHeight - scaledHeight;
            default:
                return (targetHeight - scaledHeight) / 2;
        }
    }

    @Override
    public String getId() {
        // Glide uses this id as part of the cache key, so it names every field that changes the
        // output.
        return "CropTransformation(width=" + width + ", height=" + height + ", cropType=" + cropType + ")";
    }
}
