/*
 * Builds ShareSDK parameters for QQ and starts the share, attaching the given listener first so it
 * receives the result. shareLink sends a title, intro, link and cover image URL with share type 4.
 * shareImage sends one image with share type 2 and no text.
 */
package com.dalneno.android.news.util.share.tencent;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

public class QqShare {
    private PlatformActionListener listener;

    public QqShare(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * 分享链接
     *
     * @param title       分享标题
     * @param intro       分享简介
     * @param targetUrl   链接的目标地址
     * @param imageUrl    分享封面图
     */
    public void shareLink(String title, String intro, String targetUrl, String imageUrl) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(intro);
        sp.setTitle(title);
        sp.setTitleUrl(targetUrl);
        sp.setImageUrl(imageUrl);
        sp.setShareType(4);
        qq.setPlatformActionListener(listener);
        qq.share(sp);
    }

    /**
     * 分享单张图片
     *
     * @param imagePath 本地图片的路径
     */
    public void shareImage(String imagePath) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                sp.setImageUrl(imagePath);
            } else {
                sp.setImagePath(imagePath);
            }
        }
        qq.setPlatformActionListener(listener);
        sp.setShareType(2);
        qq.share(sp);
    }
}
