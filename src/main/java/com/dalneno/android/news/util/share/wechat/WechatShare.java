/*
 * Shares a single image or a webpage link to the WeChat friends platform. Each method fetches the
 * platform, fills a new ShareParams, attaches the listener stored at construction and calls share,
 * so outcomes come back only through that listener.
 */
package com.dalneno.android.news.util.share.wechat;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class WechatShare {

    private PlatformActionListener listener;

    public WechatShare(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * @param imagePath local path or http(s) URL of the image
     */
    public void shareImage(String title, String content, String imagePath, Bitmap iamgeBitmap) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        if(!TextUtils.isEmpty(imagePath)){
            if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                sp.setImageUrl(imagePath);
            } else {
                sp.setImagePath(imagePath);
            }
        }
        // Set regardless of the path branch, so a bitmap and a path or URL can be supplied
        // together.
        sp.setImageData(iamgeBitmap);
        sp.setShareType(Platform.SHARE_IMAGE);

        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }

    public void shareWebpage(String title, String content, String url, Bitmap iamgeBitmap, String imagePath) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(content);
        sp.setTitle(title);
        // url is the link being shared; imagePath below only supplies its picture.
        sp.setUrl(url);
        sp.setImageData(iamgeBitmap);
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
