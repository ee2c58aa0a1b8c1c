/*
 * Glide decoder that reads a cached file and decodes only the configured rectangle, given in
 * source pixels. It subsamples by a power of two chosen so the result still reaches the requested
 * size, then wraps the bitmap for the bitmap pool. The id carries the region, so different crops
 * of the same file cache apart.
 */
package com.dalneno.base.android.ui.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.io.File;
import java.io.IOException;

/**
 * 从缓存的原图文件中只解码一个区域（源图像素坐标），按目标尺寸降采样
 */
public class RegionCrop implements ResourceDecoder<File, Bitmap> {

    private final BitmapPool bitmapPool;
    private final Rect region;

    public RegionCrop(Context context, Rect region) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.region = region;
    }

    @Override
    public Resource<Bitmap> decode(File source, int width, int height) throws IOException {
        // isShareable is false. The decoder is recycled in finally, even when decodeRegion throws.
        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(source.getAbsolutePath(), false);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(width, height);
            Bitmap bitmap = decoder.decodeRegion(region, options);
            return BitmapResource.obtain(bitmap, bitmapPool);
        } finally {
            decoder.recycle();
        }
    }

    /**
     * Largest power of two that keeps the decoded region at least width x height.
     */
    private int sampleSize(int width, int height) {
        int sample = 1;
        // A non-positive target size decodes the region at full resolution.
        if (width <= 0 || height <= 0) {
            return sample;
        }
        // Doubling stops before either side would fall below the target, using integer division.
        // For region 1000x800 and target 200x200: 2 gives 500x400, 4 gives 250x200, and 8 would
        // give 125 wide, so the result is 4.
        while (region.width() / (sample * 2) >= width && region.height() / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    @Override
    public String getId() {
        return "RegionCrop(" + region.flattenToString() + ")";
    }
}
