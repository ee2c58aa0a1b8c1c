/*
 * Builds ShareSDK share parameters for WeChat Moments in three forms: a single image, an image
 * array, or a webpage link with a picture. Each method fetches the platform, fills a fresh
 * ShareParams, attaches the listener supplied at construction and then calls share, so results
 * arrive through that listener.
 */
package com.dalneno.android.news.util.share.wechat;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

public class WechatMomentsShare {

    private PlatformActionListener listener;

    public WechatMomentsShare(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * @param imagePath local path or http(s) URL of the image
     */
    public void shareImage(String title, String content, String imagePath, Bitmap iamgeBitmap) {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        if(!TextUtils.isEmpty(imagePath)) {
            if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                sp.setImageUrl(imagePath);
            } else {
                sp.setImagePath(imagePath);
            }
        }
        // The bitmap is set unconditionally, next to whichever path or URL was chosen above.
        sp.setImageData(iamgeBitmap);
        sp.setShareType(Platform.SHARE_IMAGE);

        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }

    public void shareImageArray(String title, String content, String[] imageArray) {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        // The array is passed on as given, without the URL-versus-local split that the
        // single-image method applies.
        sp.setImageArray(imageArray);
        sp.setShareType(Platform.SHARE_IMAGE);

        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }

    public void shareWebpage(String title, String content, String url, Bitmap iamgeBitmap, String imagePath) {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(content);
        sp.setTitle(title);
        sp.setUrl(url);
        sp.setImageData(iamgeBitmap);
        // Uses the same URL-versus-local-path split as shareImage. Here the image is the picture
        // that goes with the webpage, while url carries the link.
        if(!TextUtils.isEmpty(imagePath)){
            if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                sp.setImageUrl(imagePath);
            } else {
                sp.setImagePath(imagePath);
            }
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);

        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }
}
