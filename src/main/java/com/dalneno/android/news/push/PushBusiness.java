/*
 * Turns parsed push messages into something the user sees, and keeps the unread badge and the
 * display statistics in step with them. A JSON string becomes a PushMessageBean through
 * parseMessage. notifyPush or notifyMultiPush then hand each bean to showPush, which drops
 * messages whose id is already saved, records and reports new ones, and then shows a dialog, a
 * desktop float window or a status-bar notification. Notifications are built off the main thread
 * by PushNotificationTask through buildNotification, and their RemoteViews and the desktop window
 * follow nearly the same title and summary rules. Tapping either the notification or the float
 * window sends the same explicit broadcast to PushMessageReceiver, while the unread count lives in
 * the news store and is mirrored to the launcher badge.
 */
package com.dalneno.android.news.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.parser.PushMessageParser;
import com.dalneno.android.news.push.keeplive.OnePxActivity;
import com.dalneno.android.news.task.mark.PushStatisticsTaskMark;
import com.dalneno.android.news.ui.util.NewsImageLoader;
import com.dalneno.android.news.util.shortcutbadger.ShortcutBadger;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.RunAsyncTask;
import com.dalneno.base.android.mob.bean.NewsItem;
import com.dalneno.base.android.mob.util.StringUtils;
import com.dalneno.base.android.ui.view.ANotificationManager;
import com.dalneno.base.android.ui.viewutil.ScreenUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

import org.json.JSONObject;

/**
 * push业务层
 */
public class PushBusiness extends ANotificationManager {
    private NewsApplication newsApplication;
    /**
     * When true, showPush, reportPushDisplay and the receiver's click report all skip
     * reportStatistic; it starts false, so reporting stays on until setCloseReportedData(true) is
     * called.
     */
    private boolean closeReportedData;
    /**
     * floatView holds one desktop window at a time; removeFloatWindow removes it and sets it back to
     * null.
     */
    private View floatView;
    /**
     * Assigned on every showDesktopPush call; removeFloatWindow needs it and floatView both
     * non-null, so it does nothing before the first desktop window has been created.
     */
    private WindowManager windowManager;

    public PushBusiness(Context context) {
        super(context);
        // Every store, task, badge and window call in this class goes through this field, so the
        // application instance must be a NewsApplication or the cast throws here.
        newsApplication = (NewsApplication) NewsApplication.getInstance();
    }

    public boolean isCloseReportedData() {
        return closeReportedData;
    }

    public void setCloseReportedData(boolean enable) {
        closeReportedData = enable;
    }

    /**
     * The context and from arguments are not read, and the parsed bean's source is set to 0 before
     * display. The badge grows by one only when showPush returns true, so a repeated message or
     * one whose showType is not 1 leaves it unchanged.
     */
    public void notifyPush(Context context, String extra, int from) {
        PushMessageBean bean = parseMessage(extra);
        if (bean != null) {
            bean.setFrom(0);
            //如果成功显示了推送，更新角标数
            if (showPush(bean)) updateBadge(1);
        }
    }

    /**
     * Returns null when extra is null or empty, or when the JSON constructor or the parser throws;
     * callers must check for null, and the exception is only printed.
     */
    public PushMessageBean parseMessage(String extra) {
        PushMessageBean bean = null;
        try {
            if (!StringUtils.isEmpty(extra)) {
                JSONObject jsonObject = new JSONObject(extra);
                PushMessageParser parser = new PushMessageParser();
                parser.parseMessage(jsonObject);
                bean = parser.getMessage();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return bean;
    }

    /**
     * Unlike notifyPush, the badge is raised before anything is shown, by the number of messages
     * whose ids are not yet stored; only after that are up to three messages displayed.
     */
    public void notifyMultiPush(List<PushMessageBean> result) {
        if (result == null || result.isEmpty()) return;
        //在显示通知之前更新角标数
        updateBadgeForList(result);
        //最多只显示3条pull消息，超出部分不显示
        int count = 1;
        for (PushMessageBean pushMsgBean : result) {
            if (DebugLog.DEBUG && pushMsgBean != null)
                DebugLog.debug("pushBusiness==notifyMultiPush==pushMsgBean===", pushMsgBean.getTitle());

            if (count > 3) {
                if (DebugLog.DEBUG)
                    DebugLog.debug("pushBusiness==notifyMultiPush", "pull信息最多显示3条");
                break;
            }

            if (pushMsgBean == null) continue;

            if (showPush(pushMsgBean))
                count++;
        }
    }

    /**
     * Returns null for any item that is not a PushMessageBean. The ticker falls back from title to
     * summary to the default title string. The big-picture layout is built only above API 16, and
     * only when a big icon URL is present.
     */
    public Notification buildNotification(Context context, NewsItem item) {
        Notification notification = null;
        if (item instanceof PushMessageBean) {
            PushMessageBean bean = (PushMessageBean) item;
            // The same broadcast PendingIntent is also set on the clickable panel of each
            // RemoteViews, so a tap on the notification or on its custom layout sends the same
            // broadcast.
            PendingIntent pendingIntent = createContentIntent(context, bean);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentIntent(pendingIntent);
            //添加摘要文本
            if (StringUtils.isEmpty(bean.getTitle()) && StringUtils.isEmpty(bean.getSummary())) {
                builder.setTicker("拇指头条");
            } else {
                String title = bean.getTitle();
                if (!StringUtils.isEmpty(title)) {
                    builder.setTicker(title);
                } else
                    builder.setTicker(bean.getSummary());
            }
            builder.setWhen(System.currentTimeMillis());
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            builder.setAutoCancel(true);//点击后自动清除
            builder.setOngoing(false);
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            builder.setSmallIcon(R.drawable.icon_small_push);

            RemoteViews contentView = buildNormalViews(context, bean);
            RemoteViews bigContentView = null;
            if (Build.VERSION.SDK_INT > 16) {
                //有大图地址时使用大图样式
                boolean hasIcon = !TextUtils.isEmpty(bean.getBigIcon());
                if (hasIcon) {
                    bigContentView = buildBigPictureViews(context, bean);
                }
            }
            // From API 24 the custom views are passed to the builder. Below that they are written
            // to the contentView and bigContentView fields of the built Notification, which is why
            // the two version checks sit on either side of build().
            if (Build.VERSION.SDK_INT >= 24) {
                if (bigContentView != null) builder.setCustomBigContentView(bigContentView);
                builder.setCustomContentView(contentView);
            }
            notification = builder.build();
            if (Build.VERSION.SDK_INT < 24) {
                if (bigContentView != null) notification.bigContentView = bigContentView;
                notification.contentView = contentView;
            }
        }
        return notification;
    }

    //执行推送展示的上报
    private synchronized void reportPushDisplay(PushMessageBean msgBean) {
        // Report type 4 is sent only after a notification has been posted or a float window added,
        // unlike type 3 in showPush, which is sent as soon as a message is first recorded. Any
        // exception is printed, so a failed report never stops the display.
        try {
            if (!isCloseReportedData())
                reportStatistic(4, msgBean.getPushId(), msgBean.getFrom());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    //构建大图样式通知栏
    private RemoteViews buildBigPictureViews(Context context, PushMessageBean messageBean) {
        // Carries the small icon, a wide picture and the same text rules as the normal view. Any
        // bitmap that fails to load is simply not set, leaving whatever the layout itself defines.
        RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.push_notification_big_picture_white);
        float iconWidth = context.getResources().getDimension(R.dimen.notification_action_icon_width_size);
        float iconHeight = context.getResources().getDimension(R.dimen.notification_action_icon_height_size);
        //绑定小图标
        Bitmap icon = loadBitmap(context, messageBean.getIcon(), (int) iconWidth, (int) iconHeight);
        if (icon != null)
            bigView.setImageViewBitmap(R.id.notification_push_icon, icon);

        //绑定大图
        int bigIconWidth = ScreenUtils.getScreenWidth(context);
        // The big picture spans the screen width at 58 percent of that as height; on a 1080 px
        // wide screen (int)(1080 * 0.58) gives 626, so the bitmap is requested at 1080 by 626 px.
        int bigIconHeight = (int) (bigIconWidth * 0.58);
        Bitmap bigIcon = loadBitmap(context, messageBean.getBigIcon(), bigIconWidth, bigIconHeight);
        if (bigIcon != null)
            bigView.setImageViewBitmap(R.id.notification_big_img, bigIcon);
        //绑定文本内容
        bindPushText(context, bigView, messageBean);
        bigView.setOnClickPendingIntent(R.id.contentPanel, createContentIntent(context, messageBean));
        return bigView;
    }


    //构建常规样式通知栏
    private RemoteViews buildNormalViews(Context context, PushMessageBean bean) {
        // getDimension returns pixels as a float, and the value is truncated to int before the
        // icon is requested at that size.
        float normalWidth = context.getResources().getDimension(R.dimen.notification_action_icon_width_size);
        float normalHeight = context.getResources().getDimension(R.dimen.notification_action_icon_height_size);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.push_notification_normal_white);
        Bitmap icon = loadBitmap(context, bean.getIcon(), (int) normalWidth, (int) normalHeight);
        if (icon != null)
            contentView.setImageViewBitmap(R.id.notification_push_small_icon, icon);
        //绑定文本信息
        bindPushText(context, contentView, bean);
        contentView.setOnClickPendingIntent(R.id.notification_layout, createContentIntent(context, bean));
        return contentView;
    }

    //绑定文本信息
    private void bindPushText(Context context, RemoteViews knowView, PushMessageBean bean) {
        //标题和摘要都为空时显示默认标题
        if (StringUtils.isEmpty(bean.getTitle()) && StringUtils.isEmpty(bean.getSummary())) {
            knowView.setTextViewText(R.id.notification_push_title, "拇指头条");
            knowView.setViewVisibility(R.id.notification_push_content, View.GONE);
            knowView.setViewVisibility(R.id.notification_push_content_single, View.GONE);
            return;
        }
        // Here the title decides the layout. With no title, the summary fills the multi-line
        // content view at 16 sp in black. A title equal to the default string hides itself when a
        // summary exists. Any other title is shown, with the summary in the single-line view.
        if (StringUtils.isEmpty(bean.getTitle())) {
            knowView.setViewVisibility(R.id.notification_push_title, View.GONE);
            knowView.setViewVisibility(R.id.notification_push_content_single, View.GONE);
            knowView.setTextViewTextSize(R.id.notification_push_content, TypedValue.COMPLEX_UNIT_SP, 16);
            knowView.setTextColor(R.id.notification_push_content, ContextCompat.getColor(context, R.color.common_black));
            knowView.setViewVisibility(R.id.notification_push_content, View.VISIBLE);
            knowView.setTextViewText(R.id.notification_push_content, bean.getSummary());
        } else {
            // The title is lower-cased and trimmed, then compared with the same default string
            // used when both texts are empty. A message carrying that title and no summary
            // therefore looks identical to one with no text at all.
            boolean isXmtt = bean.getTitle().toLowerCase().trim().equals("拇指头条");
            if (StringUtils.isEmpty(bean.getSummary())) {
                if (isXmtt) {
                    knowView.setTextViewText(R.id.notification_push_title, "拇指头条");
                    knowView.setViewVisibility(R.id.notification_push_content, View.GONE);
                    knowView.setViewVisibility(R.id.notification_push_content_single, View.GONE);
                } else {
                    knowView.setViewVisibility(R.id.notification_push_title, View.VISIBLE);
                    knowView.setTextViewText(R.id.notification_push_title, bean.getTitle());
                    knowView.setViewVisibility(R.id.notification_push_content, View.GONE);
                    knowView.setViewVisibility(R.id.notification_push_content_single, View.GONE);
                }
            } else if (isXmtt) {
                knowView.setViewVisibility(R.id.notification_push_title, View.GONE);
                knowView.setViewVisibility(R.id.notification_push_content_single, View.GONE);
                knowView.setTextViewTextSize(R.id.notification_push_content, TypedValue.COMPLEX_UNIT_SP, 16);
                knowView.setTextColor(R.id.notification_push_content, ContextCompat.getColor(context, R.color.common_black));
                knowView.setTextViewText(R.id.notification_push_content, bean.getSummary());
            } else {
                // Title plus summary: the summary goes only to the single-line view, and the
                // multi-line content view is hidden.
                knowView.setViewVisibility(R.id.notification_push_title, View.VISIBLE);
                knowView.setTextViewText(R.id.notification_push_title, bean.getTitle());
                knowView.setViewVisibility(R.id.notification_push_content, View.GONE);
                knowView.setTextViewText(R.id.notification_push_content_single, bean.getSummary());
            }
        }
    }

    /**
     * Builds an explicit broadcast to PushMessageReceiver carrying the whole bean under the key
     * messagebean, which the receiver reads back. The push id is the request code, so each push id
     * gets its own PendingIntent, and FLAG_UPDATE_CURRENT makes a later message with the same id
     * replace the earlier extras.
     */
    private PendingIntent createContentIntent(Context context, PushMessageBean bean) {
        Intent notifyIntent = new Intent();
        notifyIntent.setClassName(context.getPackageName(), PushMessageReceiver.class.getName());
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("messagebean", bean);
        notifyIntent.putExtras(bundle);
        notifyIntent.setAction("com.dalneno.buzz.push");
        return PendingIntent.getBroadcast(context, bean.getPushId(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    //判断push信息是否已经显示过
    private synchronized boolean isPushRecorded(PushMessageBean bean) {
        // Looks up the message's getId value in the stored list of shown ids; a null bean, or a
        // missing or empty list, means not yet shown.
        if (bean == null) return false;
        List<Long> list = newsApplication.getNewsStore().getSavedPushMsgIds();
        if (list == null || list.size() == 0)
            return false;

        boolean contains = false;
        for (Long aLong : list) {
            if (aLong == bean.getId()) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    //按未显示过的消息数更新角标
    private synchronized void updateBadgeForList(List<PushMessageBean> beans) {
        // Counts the incoming beans whose id is already stored and raises the badge by the rest.
        // For example, four beans with one already stored gives updateBadge(3), and with no stored
        // ids all four count.
        if (beans == null || beans.isEmpty()) return;

        List<Long> pushIds = newsApplication.getNewsStore().getSavedPushMsgIds();
        if (pushIds == null || pushIds.isEmpty()) {
            if (!beans.isEmpty()) {
                updateBadge(beans.size());
            }

            return;
        }

        int count = 0;
        if (!beans.isEmpty()) {
            for (PushMessageBean bean : beans) {
                for (long pushId : pushIds) {
                    if (bean.getId() == pushId) {
                        ++count;
                        break;
                    }
                }
            }
        }

        updateBadge(beans.size() - count);
    }

    /**
     * 更新角标
     *
     * @param amount 更新数量
     */
    private void updateBadge(int amount) {
        // Adds amount to the persisted unread count, sets the launcher badge to the sum and then
        // saves it, so badge and store hold the same number; only clearBadge brings it back to
        // zero.
        int count = newsApplication.getNewsStore().getUnreadPushMessageCount();
        count += amount;
        //更新角标
        ShortcutBadger.getBadger(newsApplication).setBadgeCount(count);
        //保存数量
        newsApplication.getNewsStore().setUnreadPushMessageCount(count);
    }

    public void clearBadge() {
        // Resets the launcher badge and the stored count together, so the next updateBadge starts
        // counting from zero.
        ShortcutBadger.getBadger(newsApplication).resetBadge();
        //重置到0
        newsApplication.getNewsStore().setUnreadPushMessageCount(0);
    }

    //执行上报
    protected synchronized void reportStatistic(int type, long pushId, int pushFrom) {
        // Used for both display and click reports: each call takes a task mark from the
        // application's task pool and queues a statistics request with the given type, id and
        // source. Being protected also gives PushMessageReceiver, in the same package, access to
        // it.
        PushStatisticsTaskMark taskMark = newsApplication.getNewsTaskPool().pushStatisticsMark();
        newsApplication.getNewsTaskManager().pushStatistics(null, taskMark, type, pushId, pushFrom);
    }

    private synchronized boolean showPush(PushMessageBean bean) {
        // Returns true only for showType 1, once one of the three display paths has started. The
        // notification path runs asynchronously, so true does not mean the notification was
        // actually posted.
        boolean isShowed = false;

        //判断推送消息是否显示过（去除重复显示）
        if (!isPushRecorded(bean)) {
            //上报push展示
            if (!isCloseReportedData())
                reportStatistic(3, bean.getId(), bean.getFrom());

            // The message is stored before display, so it counts as recorded even when its
            // showType is not 1 or display later fails, and any repeat with the same id is dropped
            // by the check above.
            newsApplication.getNewsStore().addPushMessage(bean);
        } else {
            return isShowed;
        }

        //显示类型：通知栏通知
        if (bean.getShowType() == 1) {
            // Action 200 becomes a dialog when the app is in the foreground or the application's
            // current context is an Activity; otherwise it falls back to a status-bar
            // notification.
            if (bean.getAction() == 200) {
                if (isAppInForeground(newsApplication) || newsApplication.getContext() != null && newsApplication.getContext() instanceof Activity) {
                    newsApplication.getNewsController().showChainAwardDialog(bean);
                } else
                    new PushNotificationTask().executeTask(bean);
            } else {
                //允许时在桌面显示浮动窗口，否则走通知栏
                if (newsApplication.getNewsStore().canShowPushDesktopTips()) {
                    // The time is saved before the window is added, so it is stored even if
                    // addView later fails.
                    newsApplication.getNewsStore().setPushMessageDesktopTipsTime(System.currentTimeMillis());
                    showDesktopPush(bean);
                } else {
                    // The notification is built and posted on a background task, and
                    // reportPushDisplay runs in onTaskFinished only after notify has succeeded.
                    new PushNotificationTask().executeTask(bean);
                }
            }

            isShowed = true;
        }

        return isShowed;
    }

    //判断是否在前台
    private boolean isAppInForeground(Context context) {
        // Finds this process in the running-process list and treats importance values at or below
        // IMPORTANCE_FOREGROUND as foreground, since lower values mean more important. A null
        // list, a missing entry or any exception gives false.
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

            if (appProcesses != null) {
                int myPid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.pid == myPid) {
                        return appProcess.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    }
                }
            }
        } catch (Exception e) {
            if (DebugLog.DEBUG)
                DebugLog.error(TAG, "e:" + e);
        }
        return false;
    }

    /**
     * 在桌面上显示浮动的小窗口
     *
     * @param message 消息体
     */
    public void showDesktopPush(final PushMessageBean message) {
        // 获取浮动窗口视图所在布局
        floatView = LayoutInflater.from(newsApplication).inflate(R.layout.push_notification_normal_desktop_white, null);
        // Each call inflates a new view into floatView and replaces the reference from any earlier
        // call. The view ids match those of the notification layouts, so the same text rules can
        // be applied directly to TextViews.
        ImageView imageView = (ImageView) floatView.findViewById(R.id.notification_push_small_icon);
        TextView titleView = (TextView) floatView.findViewById(R.id.notification_push_title);
        TextView contentView = (TextView) floatView.findViewById(R.id.notification_push_content);
        TextView contentSingleView = (TextView) floatView.findViewById(R.id.notification_push_content_single);
        //图标
        if (!TextUtils.isEmpty(message.getIcon())) {
            NewsImageLoader.loadImage(newsApplication, message.getIcon(), R.drawable.default_image, imageView);
        }

        //标题和摘要文本
        if (StringUtils.isEmpty(message.getTitle()) && StringUtils.isEmpty(message.getSummary())) {
            titleView.setText("拇指头条");
            contentView.setVisibility(View.GONE);
            contentSingleView.setVisibility(View.GONE);
        } else if (StringUtils.isEmpty(message.getTitle())) {
            titleView.setVisibility(View.GONE);
            contentSingleView.setVisibility(View.GONE);
            // Unlike bindPushText, the summary here is set at 14 sp rather than 16 sp.
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            contentView.setTextColor(ContextCompat.getColor(newsApplication, R.color.common_black));
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(message.getSummary());
        } else {
            boolean isXmtt = message.getTitle().toLowerCase().trim().equals("拇指头条");
            if (StringUtils.isEmpty(message.getSummary())) {
                if (isXmtt) {
                    titleView.setText("拇指头条");
                    contentView.setVisibility(View.GONE);
                    contentSingleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(message.getTitle());
                    contentView.setVisibility(View.GONE);
                    contentSingleView.setVisibility(View.GONE);
                }
            } else {
                if (isXmtt) {
                    titleView.setVisibility(View.GONE);
                    contentSingleView.setVisibility(View.GONE);
                    contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    contentView.setTextColor(ContextCompat.getColor(newsApplication, R.color.common_black));
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(message.getSummary());
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(message.getTitle());
                    contentView.setVisibility(View.GONE);
                    contentSingleView.setText(message.getSummary());
                    contentSingleView.setVisibility(View.VISIBLE);
                }
            }
        }

        // 获取WindowManager
        windowManager = (WindowManager) newsApplication.getSystemService(Context.WINDOW_SERVICE);
        // Begins as a wrap-content transparent window. The width is then widened to MATCH_PARENT
        // and the gravity pinned to the top-left at 0,0, which gives a full-width banner across
        // the top of the screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, PixelFormat.TRANSPARENT);
        // Not focusable and not touch-modal, so key input and touches outside the banner still
        // reach whatever is underneath. FLAG_SHOW_WHEN_LOCKED lets the banner appear over the lock
        // screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // One device model gets TYPE_SYSTEM_ALERT; every other model keeps TYPE_TOAST.
        if (Build.MODEL.equals("HUAWEI G610-U00")) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        try {
            // Display is reported only after addView succeeds; the catch removes the window only
            // if it was added.
            windowManager.addView(floatView, layoutParams);
            //上报推送展示
            reportPushDisplay(message);
            // Event 600006 is logged only after addView has succeeded, alongside the display
            // report.
            newsApplication.onEvent(600006);

            // With an Activity context, the keyguard is disabled and a wake lock taken, and
            // removeFloatWindow undoes both; otherwise a 1x1 transparent activity is started instead.
            if (newsApplication.getContext() != null && newsApplication.getContext() instanceof Activity) {
                newsApplication.getScreenLockManager().disableKeyguard(newsApplication.getContext());
                newsApplication.getScreenLockManager().acquireWakeLock(newsApplication.getContext());
            } else {
                try {
                    //启动透明1x1的activity实例
                    Intent intent_ = new Intent(newsApplication, OnePxActivity.class);
                    // An application context can start an activity only with
                    // FLAG_ACTIVITY_NEW_TASK; SINGLE_TOP stops a second instance from being
                    // stacked on one already at the top.
                    intent_.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    newsApplication.getApplicationContext().startActivity(intent_);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            //6秒后移除浮动窗口
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The no-argument Handler posts to the calling thread's Looper, so
                            // showDesktopPush needs a thread that has one; the 3000 * 2 delay is
                            // 6000 ms. If a tap already removed the window, floatView is null and
                            // this call does nothing.
                            removeFloatWindow();
                        }
                    }, 3000 * 2
            );
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // For example, if creating the Handler throws after addView succeeded, the window is
            // taken down here, although its display report has already been sent.
            if (floatView.getParent() != null) removeFloatWindow();
        }

        // The listener is set even when adding the window failed. On a tap it removes the window,
        // logs event 600007 and sends the same explicit broadcast that createContentIntent wraps,
        // so PushMessageReceiver handles desktop and notification taps alike.
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeFloatWindow();
                newsApplication.onEvent(600007);
                Intent contentIntent = new Intent();
                contentIntent.setClassName(newsApplication.getPackageName(), PushMessageReceiver.class.getName());
                contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putSerializable("messagebean", message);
                contentIntent.putExtras(bundle);
                contentIntent.setAction("com.dalneno.buzz.push");
                newsApplication.sendBroadcast(contentIntent);
            }
        });
    }

    //移除桌面浮动窗口
    private void removeFloatWindow() {
        // Needs both fields non-null and clears floatView afterwards, so the tap and the 6-second
        // timer can both call it and only the first call removes the window. The wake lock and
        // keyguard are restored only when the current context is an Activity, the same check
        // showDesktopPush used to take them.
        if (windowManager != null && floatView != null) {
            if (newsApplication.getContext() != null && newsApplication.getContext() instanceof Activity) {
                newsApplication.getScreenLockManager().releaseWakeLock(newsApplication.getContext());
                newsApplication.getScreenLockManager().enableKeyguard(newsApplication.getContext());
            }

            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    /**
     * Builds the notification off the main thread and posts it in onTaskFinished. pushId and
     * message are stored in runInBackground so that onTaskFinished can use them after the
     * background step.
     */
    class PushNotificationTask extends RunAsyncTask<PushMessageBean, Integer, Notification> {
        private int pushId;
        private PushMessageBean message;

        @Override
        protected Notification runInBackground(PushMessageBean... pushMessageBeen) {
            // Only the first bean is used. A null varargs array yields a null notification, which
            // onTaskFinished then logs as an error.
            if (pushMessageBeen == null) return null;

            message = pushMessageBeen[0];
            pushId = message.getPushId();

            return buildNotification(newsApplication, message);
        }

        @Override
        protected void onTaskFinished(Notification notification) {
            super.onTaskFinished(notification);
            // This local shadows the outer newsApplication field with the current application
            // instance, and it is used only for the error logs below.
            NewsApplication newsApplication = (NewsApplication) AMApplication.getInstance();
            try {
                if (notification != null) {
                    if (getNotificationManager() != null) {
                        // The push id is the notification id, so a later push with the same id
                        // replaces this notification, and PushMessageReceiver can remove it with
                        // cancel(pushId).
                        getNotificationManager().notify(pushId, notification);
                        reportPushDisplay(message);
                    } else {
                        newsApplication.logDebug("data", "push - error", "getNotificationManager() is null");
                    }
                } else {
                    newsApplication.logDebug("data", "push - error", "notification is null");
                }
            } catch (Exception e) {
                newsApplication.logDebug("data", "push - error", e.toString());
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
