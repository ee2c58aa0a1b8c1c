/*
 * Shares a news item to Weibo after turning its icon into a bitmap. share() loads the icon with
 * Glide on the UI thread, then shareBitmap() tags the app's share listener with the task id. It
 * then calls WeiboShare with the title, link, icon string and bitmap.
 */
package com.dalneno.android.news.util.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.util.share.weibo.WeiboShare;

/***
 * 需要图片转bitmap的分享task
 */

public class BitmapShareTask implements ShareTask {
    private NewsApplication app;
    private Activity activity;

    public BitmapShareTask(NewsApplication app) {
        this.app = app;
        this.activity = (Activity) app.getContext();
    }

    @Override
    public void share(final BaseNewsItem.ShareInfo info) {
        // Glide's into() has to be called on the main thread, so the whole load is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(info.getIcon())) {
                    Glide.with(activity)
                            .load(info.getIcon())
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                                    // Only a successful load reaches this callback; no failure
                                    // handler is overridden, so a failed load starts no Weibo
                                    // share.
                                    shareBitmap(info, bitmap);
                                }
                            });
                } else {
                    // With no icon, the share goes ahead at once with a null bitmap.
                    shareBitmap(info, null);
                }
            }
        });
    }

    private void shareBitmap(BaseNewsItem.ShareInfo info, Bitmap bitmap) {
        ShareResultListener listener = app.getShareResultListener();
        listener.setMissionId(info.getTaskid());
        WeiboShare weiboShare = new WeiboShare(listener);
        weiboShare.share(info.getTitle(), info.getUrl(), info.getIcon(), bitmap);
    }
}
