/*
 * Shares a news item by SMS. It builds one message from the app name, title and link, and hands it
 * to SmsShare along with the app's share listener, which is tagged with the item's task id.
 */
package com.dalneno.android.news.util.share;

import android.app.Activity;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.util.share.sms.SmsShare;

public class AppShareTask implements ShareTask {
    private NewsApplication app;
    private Activity activity;

    public AppShareTask(NewsApplication app) {
        this.app = app;
        this.activity = (Activity) app.getContext();
    }

    @Override
    public void share(BaseNewsItem.ShareInfo info) {
        String appName = activity.getResources().getString(R.string.app_name);
        ShareResultListener listener = app.getShareResultListener();
        listener.setMissionId(info.getTaskid());
        SmsShare sms = new SmsShare(listener);
        // With app name "News", title "Rain" and link "u", the message reads "[News] Rain u".
        sms.share("[" + appName + "] " + info.getTitle() + " " + info.getUrl());
    }
}
