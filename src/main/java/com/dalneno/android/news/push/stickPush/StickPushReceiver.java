/*
 * Receives the broadcasts that come from the sticky notification's body, from its two buttons and
 * from the repeating alarm. It passes each one to StickPushBusiness or opens a screen through
 * IntentNavigator. Tapping the body reads the serialized news item, collapses the status bar,
 * opens a screen chosen by the item's action string and logs the open. Manual refresh runs only
 * while the business object's loopState is true.
 */
package com.dalneno.android.news.push.stickPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.mob.AMApplication;

import java.lang.reflect.Method;

/**
 * Description : 粘性Push的广播接受类，来进一步处理Push广播业务。
 * 包括单击Push进行内容的跳转
 * 单击Push设置按钮，还是刷新Push
 * 响应Push轮询时钟等重要操作
 */
public class StickPushReceiver extends BroadcastReceiver {

    /**
     * Key under which StickPushBusiness.buildContentIntent stores the serialized item.
     */
    public static final String EXTRA_STICK_PUSH_ITEM = "stick_push_item";

    /**
     * These action strings must match the ones set on the PendingIntents and alarm in
     * StickPushBusiness, because handleAction dispatches on them.
     */
    public static final String ACTION_STICK_PUSH_CONTENT = "com.dalneno.buzz.stick.push.content";
    public static final String ACTION_STICK_PUSH_SETTING = "com.dalneno.buzz.stick.push.setting";
    public static final String ACTION_STICK_PUSH_MANUAL_REFRESH = "com.dalneno.buzz.stick.push.manual.refresh";
    public static final String ACTION_STICK_PUSH_AUTO_REFRESH = "com.dalneno.buzz.stick.push.auto.refresh";

    /**
     * The notification ID shared by every notify and cancel call.
     */
    public static final int ID_STICK_PUSH = 123456789;

    /**
     * StickPushReceiver 接受来自 Notification 的请求
     *
     * @param context Notification需要用到的 生命周期控制器
     * @param intent  Notification发送过来的 各种Action
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Any exception from a handler is printed and swallowed, so a bad broadcast is
            // ignored.
            handleAction(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击Push的各种响应操作
     */
    private void handleAction(Context context, Intent intent) {

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // The business object comes from the application singleton, not from the context passed
        // in.
        NewsApplication application = (NewsApplication) AMApplication.getInstance();
        switch (action) {
            case ACTION_STICK_PUSH_AUTO_REFRESH:
                // Alarm-driven refreshes call refreshNow() without checking loopState.
                application.getStickPushBusiness().refreshNow();
                break;
            case ACTION_STICK_PUSH_CONTENT: {
                BaseNewsItem item = (BaseNewsItem) intent.getSerializableExtra(EXTRA_STICK_PUSH_ITEM);

                if (item != null) {
                    // The panel is collapsed first so that the screen opened next can be seen.
                    collapseStatusBar(context);

                    // Each action string picks a screen; an unknown value opens the splash screen.
                    switch (item.getAction()) {
                        case "detail":
                            IntentNavigator.openArticleWithMap(item.getNewsId(), item.getItemExtra().getExtraParams(), 1);
                            break;
                        case "gallery":
                            IntentNavigator.openPicturesWithMap(item.getNewsId(), item.getItemExtra().getExtraParams(), 1);
                            break;
                        case "play":
                            IntentNavigator.openVideoWithMap(item.getNewsId(), item.getItemExtra().getExtraParams(), 1);
                            break;
                        case "topic":
                            IntentNavigator.openTopicWithMap(item.getNewsId(), item.getItemExtra().getExtraParams(), 1);
                            break;
                        case "source":
                            // Source items are opened by their news source rather than by news ID.
                            IntentNavigator.openSourceNews(item.getNewsSource(), null, new BaseNewsItemExtra());
                            break;
                        case "gif":
                            IntentNavigator.openGifWithMap(item.getNewsId(), item.getItemExtra().getExtraParams(), 1);
                            break;
                        default:
                            IntentNavigator.openSplash();
                            break;
                    }

                    onStickItemOpened(item);
                }
            }
            break;
            case ACTION_STICK_PUSH_MANUAL_REFRESH: {
                //防止 手动刷新按钮在被手动的时候 后台也在自动轮询
                if (application.getStickPushBusiness().getLoopState()) {
                    // Skipped while a refresh is in progress (loopState false); the event below is
                    // logged either way.
                    application.getStickPushBusiness().refreshNow();
                }

                //发送打点统计
                application.onEvent(600005);
            }
            break;
            case ACTION_STICK_PUSH_SETTING: {
                application.logDebug("setting", "setting - click", "desktop: [setting]");
                // Collapses the panel before opening settings, as with the content tap.
                collapseStatusBar(context);
                IntentNavigator.openSettings(1);
            }
            break;
            default:
                break;
        }
    }

    private void onStickItemOpened(BaseNewsItem item) {
        //发送打开粘性Push的打点
        NewsApplication application = (NewsApplication) AMApplication.getInstance();
        // onEvent and loadCachedUser run only when the application instance is available.
        if (application != null) {
            application.onEvent(600004);
            application.getAuthModule().getAuthManager().loadCachedUser();
        }
    }

    /**
     * 点击Push的消息，进行跳转的时候，必须提前折叠Notification Bar
     */
    private void collapseStatusBar(Context context) {
        int currentApiVersion = Build.VERSION.SDK_INT;

        try {
            // The service is looked up by its string name, and StatusBarManager is reached through
            // reflection.
            Object statusBarService = context.getSystemService("statusbar");

            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method collapse;
            if (statusBarService != null) {
                // API 16 and lower name the method collapse; later versions name it
                // collapsePanels.
                if (currentApiVersion <= 16) {
                    collapse = statusbarManager.getMethod("collapse");
                } else {
                    collapse = statusbarManager.getMethod("collapsePanels");
                }
                collapse.setAccessible(true);
                collapse.invoke(statusBarService);
            }
        } catch (Exception e) {
            // If the reflection fails, the panel stays open, but navigation still goes ahead.
            e.printStackTrace();
        }
    }

}
