/*
 * Shows one wide image as a horizontal row of slices, each decoded from its own region of the
 * downloaded source. The constructor fixes a chunk width in image pixels, and getItemCount,
 * getItemId and bindChunk derive each slice's offset and width from it. The last slice takes
 * whatever width remains. Every slice is scaled by scaleRatio, so the image height fills the
 * screen height.
 */
package com.dalneno.android.news.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalneno.base.android.ui.glide.RegionCrop;

/**
 * An adapter to split an image into horizontal chunks.
 */
public class ImageHChunkAdapter extends RecyclerView.Adapter {
    private final Point imageSize;
    private final String imageUrl;
    private final int screenHeight;
    private final int chunkWidth;
    private final float scaleRatio;

    public ImageHChunkAdapter(Point screenSize, String imageUrl, Point imageSize) {
        this.imageUrl = imageUrl;
        this.imageSize = imageSize;
        this.screenHeight = screenSize.y;
        // Example: a 1080 by 1920 screen and a 4000 by 1000 image give 1920 / 1000 = 1.92 screen
        // pixels per image pixel.
        this.scaleRatio = (float) screenSize.y / imageSize.y;
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;

        // A step of screen height / gcd screen pixels equals image height / gcd image pixels.
        // Whole multiples of that step therefore divide by scaleRatio to an integer. With a gcd of
        // 40, a step is 48 screen pixels, or 25 image pixels.
        int chunksOfHeight = screenHeight / gcd(screenSize.y, imageSize.y);
        // floorMultiple(48, 1080) gives 48 * 22 = 1056 screen pixels. The next line turns that
        // into 1056 / 1.92 = 550 image pixels per chunk.
        chunksOfHeight = floorMultiple(chunksOfHeight, screenWidth);
        chunkWidth = Math.round(chunksOfHeight / scaleRatio);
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
        // This is ceiling division: 4000 / 550 is 7 full slices plus a 150-pixel remainder, so
        // there are 8 items.
        return imageSize.x / chunkWidth + (imageSize.x % chunkWidth == 0 ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChunkViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChunk((HorizontalChunkViewHolder) holder, position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the slice's left edge in image pixels, for example 1100 for position 2.
        return chunkWidth * position;
    }

    public HorizontalChunkViewHolder createChunkViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This width is only a starting size, since bindChunk resets both width and height for
        // each position.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (chunkWidth * scaleRatio), ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        return new HorizontalChunkViewHolder(imageView);
    }

    public void bindChunk(HorizontalChunkViewHolder holder, int position) {
        int imgW = chunkWidth;
        int imgH = imageSize.y;
        int offsetX = position * imgW;
        int offsetY = 0;
        // Only the final slice can be narrower. In the example, position 7 gets the region from
        // 3850 to 4000 and is drawn 288 by 1920.
        if (position == getItemCount() - 1 && imageSize.x % imgW != 0) {
            imgW = imageSize.x % imgW;
        }
        Rect region = new Rect(offsetX, offsetY, offsetX + imgW, offsetY + imgH);
        float scaledW = imgW * scaleRatio;
        float scaledH = imgH * scaleRatio;
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        layoutParams.height = (int) scaledH;
        layoutParams.width = (int) scaledW;
        holder.imageView.setLayoutParams(layoutParams);
        Context context = holder.itemView.getContext();
        // SOURCE caching keeps one original download on disk for all slices to reuse. RegionCrop
        // receives this slice's region as the decoder for that cached data.
        Glide.with(context).load(imageUrl).asBitmap()
                .thumbnail(0.3f)
                .placeholder(new ColorDrawable(Color.BLACK)).error(new ColorDrawable(Color.BLACK))
                .override(Math.round(scaledW), (int) Math.ceil(scaledH))
                .fitCenter().cacheDecoder(new RegionCrop(context, region))

                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.imageView);
    }

    static class HorizontalChunkViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public HorizontalChunkViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }
}
