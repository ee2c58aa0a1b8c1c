/*
 * Loads images into ImageViews with Glide, except when the content preferences report the
 * text-or-image pattern; then the placeholder resource is set directly and no request is made.
 * loadGifAwareImage routes by URL: an empty URL shows the placeholder, a .gif suffix in any letter
 * case is loaded as a GIF, and anything else goes to loadImage.
 */
package com.dalneno.android.news.ui.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.util.StringUtils;

public class NewsImageLoader {

    /**
     * 加载普通图片
     * 无图模式下不加载，显示占位图
     */
    public static void loadImage(NewsApplication newsApp, String url, int placeholderRes, ImageView imageView) {
        if (newsApp.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern()) {
            imageView.setImageResource(placeholderRes);
        } else {
            // The placeholder also serves as the error image, and the source data is cached on
            // disk.
            Glide.with(newsApp)
                    .load(url)
                    .centerCrop()
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }
    }

    /**
     * 加载普通及GIF图片
     * url为空或无图模式下不加载，显示占位图
     */
    public static void loadGifAwareImage(NewsApplication newsApp, String url, ImageView imageView, int placeholderRes) {
        // Empty URLs are handled before the mode check, so they show the placeholder in every
        // mode.
        if (StringUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderRes);
        } else if (url.toLowerCase().endsWith(".gif")) {
            if (newsApp.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern()) {
                imageView.setImageResource(placeholderRes);
            } else {
                Glide.with(newsApp)
                        .load(url)
                        .asGif()
                        .placeholder(placeholderRes)
                        .error(placeholderRes)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .centerCrop()
                        .into(imageView);

            }
        } else {
            // loadImage repeats the text-or-image check, so non-GIF URLs get the same mode
            // handling.
            loadImage(newsApp, url, placeholderRes, imageView);
        }
    }

}
