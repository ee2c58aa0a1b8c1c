/*
 * Posts a Sina Weibo share carrying text, an optional image and a fixed location, and reports
 * results to the listener passed in at construction.
 */
package com.dalneno.android.news.util.share.weibo;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class WeiboShare {

    private PlatformActionListener listener;

	/**
	 * Static coordinates attached to every share. They are public and mutable, so a change affects
	 * all later shares from every instance.
	 */
	public static float latitude = 23.169f;
	public static float longitude = 112.908f;

    public WeiboShare(PlatformActionListener listener) {
        this.listener = listener;
    }

	/**
	 * @param imagePath local path or http(s) URL of the image
	 */
	public void share(String title, String url, String imagePath, Bitmap iamgeBitmap) {
		Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);

		Platform.ShareParams sp = new Platform.ShareParams();
		// Title and URL are joined with no separator: a title "News" is followed directly by the
		// first character of the URL.
		sp.setText(title + url);
		if(!TextUtils.isEmpty(imagePath)){
			if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
				sp.setImageUrl(imagePath);
			} else {
				sp.setImagePath(imagePath);
			}
		}
		sp.setImageData(iamgeBitmap);
        sp.setShareType(Platform.SHARE_IMAGE);
		sp.setLongitude(longitude);
		sp.setLatitude(latitude);

		platform.setPlatformActionListener(listener);
		platform.share(sp);
    }
}
