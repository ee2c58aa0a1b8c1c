/*
 * Shares news to QQ or, when useQzone is true, to QZone. share() sends a link with title, intro
 * and cover image. shareText() sends a local image and registers it with the app's share listener
 * for deletion. Both tag the listener with the item's task id before the share starts.
 */
package com.dalneno.android.news.util.share;

import android.app.Activity;
import android.text.TextUtils;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.util.share.tencent.QqShare;
import com.dalneno.android.news.util.share.tencent.QZoneShare;

/***
 * 腾讯系的分享task 包括qq与qq空间
 */

public class TencentShareTask implements ShareTask {
    private NewsApplication app;
    private Activity activity;
    private boolean useQzone; //是否使用qq空间进行分享

    public TencentShareTask(NewsApplication app, boolean useQzone) {
        this.app = app;
        this.activity = (Activity) app.getContext();
        this.useQzone = useQzone;
    }

    @Override
    public void share(BaseNewsItem.ShareInfo info) {
        ShareResultListener listener = app.getShareResultListener();
        listener.setMissionId(info.getTaskid());
        String intro; // qq分享时 需要用简短描述做内容的描述
        // An empty intro is replaced by the title for the link's description.
        if (TextUtils.isEmpty(info.getIntro())) {
            intro = info.getTitle();
        } else {
            intro = info.getIntro();
        }

        if (useQzone) {
            QZoneShare qZoneShare = new QZoneShare(listener);
            qZoneShare.shareLink(info.getTitle(), intro, info.getUrl(), info.getIcon());
        } else {
            QqShare qqShare = new QqShare(listener);
            qqShare.shareLink(info.getTitle(), intro, info.getUrl(), info.getIcon());
        }
    }

    // text 为图片路径，分享结束后由监听删除该文件
    public void shareText(BaseNewsItem.ShareInfo info, String text) {
        ShareResultListener listener = app.getShareResultListener();
        listener.setMissionId(info.getTaskid());
        listener.setTempFilePath(text);

        if (useQzone) {
            QZoneShare qZoneShare = new QZoneShare(listener);
            // QZone gets the title as its text plus the image path; QQ gets only the image, and
            // the title is dropped.
            qZoneShare.shareText(info.getTitle(), text);
        } else {
            QqShare qqShare = new QqShare(listener);
            qqShare.shareImage(text);
        }
    }
}
