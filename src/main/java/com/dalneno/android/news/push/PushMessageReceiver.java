/*
 * Handles the broadcast sent when a push notification or a desktop float window is tapped. It
 * reads the PushMessageBean stored under messagebean, removes the matching notification by push id
 * and tries to collapse the status bar. It then opens a screen chosen by the bean's action code.
 * Every branch first calls syncAuthAndReport, which runs the click report on a background task, so
 * navigation does not wait for it.
 */
package com.dalneno.android.news.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.RunAsyncTask;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;

/**
 * 接收推送点击信息
 */
public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (DebugLog.DEBUG)
            DebugLog.debug("Flpush", "收到MessageActionReceiver广播");
        // The extra is the serialized bean written by PushBusiness; a broadcast without it returns
        // below before anything else runs.
        PushMessageBean data = (PushMessageBean) intent.getSerializableExtra("messagebean");
        if (DebugLog.DEBUG)
            DebugLog.debug("Flpush", "(bean != null) = " + (data != null));
        if (data == null) return;
        //取消通知栏
        cancelNotification(context, data.getPushId());
        //收起状态栏
        collapseStatusBar(context);
        //跳转到的目标位置 (same action table as DensityUtil.openIndexInfo)
        switch (data.getAction()) {
            // Actions 2 and 7 open the same picture screen, and 100 and 101 open the same channel,
            // differing only in their last argument, 1 versus 3. Any code not listed falls to the
            // splash screen.
            case 1:
                syncAuthAndReport(data);
                IntentNavigator.openArticleWithMap(data.getNewsId(), data.getExtraParams(), 1);
                break;
            case 2:
                syncAuthAndReport(data);
                IntentNavigator.openPicturesWithMap(data.getNewsId(), data.getExtraParams(), 1);
                break;
            case 3:
                syncAuthAndReport(data);
                IntentNavigator.openVideoWithMap(data.getNewsId(), data.getExtraParams(), 1);
                break;
            case 4:
                syncAuthAndReport(data);
                IntentNavigator.openTopicWithMap(data.getNewsId(), data.getExtraParams(), 1);
                break;
            case 5:
                //网站
                syncAuthAndReport(data);
                // The web page case passes the bean's URL with an empty title, rather than the
                // news id and extra parameters.
                IntentNavigator.openWebPage("", data.getUrl(), false, 1);
                break;
            case 6:
                syncAuthAndReport(data);
                IntentNavigator.openGifWithMap(data.getNewsId(), data.getExtraParams(), 1);
                break;
            case 7:
                syncAuthAndReport(data);
                IntentNavigator.openPicturesWithMap(data.getNewsId(), data.getExtraParams(), 1);
                break;
            case 100:
                syncAuthAndReport(data);
                IntentNavigator.openChannelNamed(data.getNewsId(), "from_news_push", data.getNewsId(), data.getTitle(), 1, 1);
                break;
            case 101:
                syncAuthAndReport(data);
                IntentNavigator.openChannelNamed(data.getNewsId(), "from_news_push", data.getNewsId(), data.getTitle(), 1, 3);
                break;
            case 200:
                //任务
                syncAuthAndReport(data);
                // Action 200 passes the whole bean to the splash screen, unlike the default case,
                // which opens it without data.
                IntentNavigator.openSplashFromPush(data);
                break;
            default:
                syncAuthAndReport(data);
                IntentNavigator.openSplash();
                break;
        }
    }

    /**
     * If the application is missing or reporting is switched off, nothing runs, not even the
     * 600003 event or the cached-user load. Otherwise the task loads the cached user before
     * sending report type 5. Any exception is printed and swallowed.
     */
    private void syncAuthAndReport(final PushMessageBean bean) {
        final NewsApplication application = (NewsApplication) AMApplication.getInstance();
        if (application != null && !application.getPushBusiness().isCloseReportedData()) {
            new RunAsyncTask<String, Integer, String>() {
                @Override
                protected String runInBackground(String... strings) {
                    try {
                        application.onEvent(600003);
                        application.getAuthModule().getAuthManager().loadCachedUser();
                        //上报推送点击给后台
                        application.getPushBusiness().reportStatistic(5, bean.getPushId(), bean.getFrom());
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    return "";
                }
            }.executeTask();
        }
    }

    /**
     * 按推送id取消通知
     */
    private void cancelNotification(Context context, int pushId) {
        // Uses the push id that PushBusiness passed to notify, so it removes this message's
        // notification. A desktop-window tap may have no notification, and the cancel call then
        // has nothing to remove.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(pushId);
        }
    }

    /**
     * 收起状态栏
     */
    private void collapseStatusBar(Context context) {
        // Calls StatusBarManager through reflection: collapse up to API 16 and collapsePanels
        // above it. A missing service, method or permission ends in the catch, so the tap still
        // goes on to navigate.
        int sdkVersion = Build.VERSION.SDK_INT;
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");

            if (statusBarService != null) {
                Method m;
                if (sdkVersion <= 16) {
                    m = statusbarManager.getMethod("collapse");
                } else {
                    m = statusbarManager.getMethod("collapsePanels");
                }
                m.setAccessible(true);
                m.invoke(statusBarService);
            }

        } catch (Exception er) {
            ThrowableExtension.printStackTrace(er);
        }
    }
}
