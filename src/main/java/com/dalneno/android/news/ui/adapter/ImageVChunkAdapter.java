/*
 * Shows one tall image as a vertical column of slices, each decoded from its own region of the
 * downloaded source. The constructor fixes a chunk height in image pixels from the screen and
 * image sizes. getItemCount, getItemId and bindChunk all derive each slice's offset and height
 * from that value, and the last slice takes whatever height remains. Every slice is scaled by
 * scaleRatio, so the image width fills the screen width.
 */
package com.dalneno.android.news.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.ui.glide.RegionCrop;

import java.util.Locale;

public class ImageVChunkAdapter extends RecyclerView.Adapter {
    private final Point imageSize;
    private final String imageUrl;
    private final int chunkHeight;
    private final float scaleRatio;

    public ImageVChunkAdapter(Point screenSize, String imageUrl, Point imageSize) {
        this.imageUrl = imageUrl;
        this.imageSize = imageSize;
        // Example: a 1080 by 1920 screen and an 800 by 5000 image give 1080 / 800 = 1.35 screen
        // pixels per image pixel.
        this.scaleRatio = (float) screenSize.x / imageSize.x;
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        int imageWidth = imageSize.x;

        // A step of screen width / gcd screen pixels equals image width / gcd image pixels, so
        // whole multiples of it map to an integer number of image rows. With a gcd of 40, a step
        // is 27 screen pixels, or 20 image pixels.
        int chunksOfWidth = screenWidth / gcd(screenWidth, imageWidth);
        // floorMultiple(27, 960) gives 27 * 35 = 945 screen pixels, which is no taller than half
        // the screen unless a single step is already taller. The next line turns that into 945 /
        // 1.35 = 700 image pixels.
        chunksOfWidth = floorMultiple(chunksOfWidth, screenHeight / 2);
        this.chunkHeight = Math.round(chunksOfWidth / scaleRatio);

        // Logs each chunk size next to its value recomputed from the other, so any rounding gap
        // between them is visible. The line is written only when DebugLog.enabled, at Log.wtf
        // level under the tag GLIDE.
        if (DebugLog.enabled) {
            Log.wtf("GLIDE", String.format(Locale.ROOT,
                    "screen: %s, image: %s, ratio: %f, " +
                            "screenChunk: %d (%f), imageChunk: %d (%f)",
                    screenSize, imageSize, scaleRatio,
                    chunksOfWidth, chunkHeight * scaleRatio,
                    chunkHeight, chunksOfWidth / scaleRatio));
        }
    }

    private static int gcd(int a, int b) {
        for (; ; ) {
            if (b == 0) {
                return a;
            }
            int t = a;
            a = b;
            b = t % a;
        }
    }

    // largest multiple of n not above base, at least n itself
    private static int floorMultiple(int n, int base) {
        return n * Math.max(1, base / n);
    }

    @Override
    public int getItemCount() {
        // This is ceiling division: 5000 / 700 is 7 full slices plus a 100-pixel remainder, so
        // there are 8 items.
        return imageSize.y / chunkHeight + (imageSize.y % chunkHeight == 0 ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChunkViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChunk((VerticalChunkViewHolder) holder, position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the slice's top edge in image pixels, for example 1400 for position 2.
        return chunkHeight * position;
    }

    public VerticalChunkViewHolder createChunkViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This height is only a starting size, since bindChunk resets both width and height for
        // each position.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (chunkHeight * scaleRatio));
        imageView.setLayoutParams(layoutParams);
        return new VerticalChunkViewHolder(imageView);
    }

    public void bindChunk(VerticalChunkViewHolder holder, int position) {
        int imgW = imageSize.x;
        int imgH = chunkHeight;
        int offsetX = 0;
        int offsetY = position * imgH;
        // Only the final slice can be shorter. In the example, position 7 gets the rows from 4900
        // to 5000 and is drawn 1080 by 135.
        if (position == getItemCount() - 1 && imageSize.y % chunkHeight != 0) {
            imgH = imageSize.y % chunkHeight;
        }
        Rect region = new Rect(offsetX, offsetY, offsetX + imgW, offsetY + imgH);
        float scaledW = imgW * scaleRatio;
        float scaledH = imgH * scaleRatio;
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        layoutParams.height = (int) scaledH;
        layoutParams.width = (int) scaledW;
        holder.imageView.setLayoutParams(layoutParams);
        Context context = holder.itemView.getContext();
        // All slices reuse the one original download that SOURCE caching keeps on disk, and
        // RegionCrop is given this slice's region to decode.
        Glide.with(context).load(imageUrl).asBitmap()
                .thumbnail(0.3f)
                .placeholder(new ColorDrawable(Color.BLACK)).error(new ColorDrawable(Color.BLACK))
                .override(Math.round(scaledW), (int) Math.ceil(scaledH))
                .fitCenter().cacheDecoder(new RegionCrop(context, region))

                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.imageView);
    }

    static class VerticalChunkViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public VerticalChunkViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }
}
