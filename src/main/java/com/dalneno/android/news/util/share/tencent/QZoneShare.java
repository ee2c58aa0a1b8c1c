/*
 * Builds ShareSDK parameters for QZone and starts the share with the given listener, which
 * receives the completion, error or cancel callback. shareLink sends title, intro, link and cover
 * URL with share type 4. shareText sends text and an optional image with share type 2.
 */
package com.dalneno.android.news.util.share.tencent;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

public class QZoneShare {
    private PlatformActionListener listener;

    public QZoneShare(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * 分享链接
     *
     * @param title     分享标题
     * @param intro     分享简介
     * @param targetUrl 链接的目标地址
     * @param imageUrl  分享封面图url地址
     */
    public void shareLink(String title, String intro, String targetUrl, String imageUrl) {
        Platform qZone = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(intro);
        sp.setTitle(title);
        sp.setTitleUrl(targetUrl);
        sp.setImageUrl(imageUrl);
        qZone.setPlatformActionListener(listener);
        sp.setShareType(4);
        qZone.share(sp);
    }

    /**
     * qq空间分享文字 不一定有内容
     */
    public void shareText(String text, String imagePath) {
        Platform qZone = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                sp.setImageUrl(imagePath);
            } else {
                sp.setImagePath(imagePath);
            }
        }
        sp.setText(text);
        // Tencent Weibo sharing is switched off for this QZone post.
        sp.setShareTencentWeibo(false);
        sp.setShareType(2);
        qZone.setPlatformActionListener(listener);
        qZone.share(sp);
    }
}
