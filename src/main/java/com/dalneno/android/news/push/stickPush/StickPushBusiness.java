/*
 * Shows one ongoing notification in the status bar that presents a single prefetched news item at
 * a time, and swaps it for the next item on demand or on a timer. refreshNow() takes the first
 * item from the prefetcher, or starts a network fetch when the list is empty.
 * StickPushNotificationTask then fills the custom RemoteViews off the main thread and posts them
 * under StickPushReceiver.ID_STICK_PUSH. Task results come back through receiveResult, which
 * either refreshes again or restores the idle look. loopState is false from the start of a refresh
 * until it finishes, and StickPushReceiver checks it before a manual refresh.
 */
package com.dalneno.android.news.push.stickPush;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.NewsLogHelper;
import com.dalneno.android.news.task.mark.StickPullMessageTaskMark;
import com.dalneno.android.news.task.mark.StickSourceMessageTaskMark;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.RunAsyncTask;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.ui.view.ANotificationManager;

import java.util.List;

/**
 * Description : 粘性Push业务：接受Push，创建Notification，展示Notification
 */
public class StickPushBusiness extends ANotificationManager implements TaskResultReceiver {

    /**
     * Kept between updates so that refreshNow() and showIdleNotification() can change its text and
     * icon in place and re-post the same notification object.
     */
    private RemoteViews notificationViews;       //自定义的Notification
    private Notification notification;           //Notification 栏目通知

    private NewsApplication application;        //Application 实例
    /**
     * Set to false by refreshNow() and back to true by showIdleNotification() or when the
     * notification task finishes.
     */
    private boolean loopState;                  //循环轮询的状态，是否可以进入循环，开始循环

    public StickPushBusiness(Context context) {
        super(context);
        // The superclass supplies app; the cast requires the application to be a NewsApplication.
        application = (NewsApplication) app;

        // Starts true so that the first manual refresh from the notification button is not
        // skipped.
        setLoopState(true);
    }

    /**
     * 构造 通知
     */
    public Notification buildNotification(Context context) {
        //1.创建一个通知（图标、内容、时间）
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setAutoCancel(false);
        // Ongoing and not auto-cancelled, so neither swiping nor tapping removes it; only
        // cancelStickNotification() cancels it.
        builder.setOngoing(true);
        builder.setSmallIcon(R.drawable.icon_small_push);

        // Replaces both fields each time, so the views that earlier updates edited are dropped.
        notificationViews = buildRemoteViews(context);
        builder.setCustomContentView(notificationViews);

        //3.构建Notification
        notification = builder.build();
        return notification;
    }

    private RemoteViews buildRemoteViews(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_stick_notification_normal_white);

        // Both buttons use request code 132465, and their different actions keep them separate
        // PendingIntents.
        remoteViews.setOnClickPendingIntent(R.id.notification_stick_push_setting, buildActionIntent(context, StickPushReceiver.ACTION_STICK_PUSH_SETTING));
        remoteViews.setOnClickPendingIntent(R.id.notification_stick_push_refresh, buildActionIntent(context, StickPushReceiver.ACTION_STICK_PUSH_MANUAL_REFRESH));

        return remoteViews;
    }

    private PendingIntent buildContentIntent(Context context, BaseNewsItem item) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), StickPushReceiver.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        // StickPushReceiver reads the item back from this extra when the notification body is
        // tapped.
        bundle.putSerializable(StickPushReceiver.EXTRA_STICK_PUSH_ITEM, item);
        intent.putExtras(bundle);

        intent.setAction(StickPushReceiver.ACTION_STICK_PUSH_CONTENT);
        // Request code 1 and the action are the same on every call, so FLAG_UPDATE_CURRENT reuses
        // one PendingIntent and replaces its extras with the newest item.
        return PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent buildActionIntent(Context context, String action) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), StickPushReceiver.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 132465, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 开始自动轮询
     */
    public void startAutoRefresh(NewsApplication application) {
        // With the default delay, the first alarm fires one minute after the call and then repeats
        // hourly.
        startAutoRefresh(application, 60000L);
    }

    public void startAutoRefresh(NewsApplication application, long delay) {
        // Nothing is scheduled while the stick-push switch is off.
        if (application.getNewsStore().isStickPushSwitch()) {
            scheduleAutoRefresh(application, delay);
        }
    }

    public BaseNewsItem pollNewsItem(NewsApplication application) {
        List<BaseNewsItem> newsItemList = application.getNewsPrefetcher().getItems();

        if (DebugLog.enabled) {
            DebugLog.d("StickPushBusiness : newsItemList 的数量 ", newsItemList.size() + " ");
        }

        // A null result makes refreshNow() check the network and fetch instead.
        if (newsItemList.isEmpty()) {
            return null;
        }

        // Removing the head of the list means each item is shown once and then discarded.
        return newsItemList.remove(0);
    }

    public Notification updateNotificationWithItem(NewsApplication application, BaseNewsItem item) {
        // Before Android N the existing notification is reused and only its views are rebuilt; the
        // views are attached at the end through contentView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (notification == null) {
                notification = buildNotification(application);
            } else {
                notificationViews = buildRemoteViews(application);
            }
        } else {
            notification = buildNotification(application);
        }

        float iconWidth = application.getResources().getDimension(R.dimen.notification_stick_icon_width_size);
        float iconHeight = application.getResources().getDimension(R.dimen.notification_stick_icon_height_size);

        List<BaseNewsItem.ImageInfo> imageInfoList = item.getImageList();
        // Only the first image is used; if no bitmap loads, the icon from the layout or an earlier
        // update stays in place.
        if (!imageInfoList.isEmpty()) {
            BaseNewsItem.ImageInfo imageInfo = imageInfoList.get(0);
            Bitmap bitmap = loadBitmap(application, imageInfo.getUrl(), (int) iconWidth, (int) iconHeight);
            if (bitmap != null) {
                notificationViews.setImageViewBitmap(R.id.notification_stick_push_small_icon, bitmap);
            }
        }

        notificationViews.setTextViewText(R.id.notification_stick_push_text, item.getTitle());
        // Resets the loading status and pressed refresh icon that refreshNow() set.
        notificationViews.setTextViewText(R.id.notification_stick_push_status, application.getString(R.string.setting_stick_notification_change));
        notificationViews.setImageViewResource(R.id.notification_stick_push_refresh, R.drawable.icon_stick_push_refresh);

        notification.contentIntent = buildContentIntent(application, item);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // From N onward the views were already attached through setCustomContentView in
            // buildNotification().
            notification.contentView = notificationViews;
        }
        // Records the display of this item each time the notification is filled.
        NewsLogHelper.logShowItemDirect(this.application,
                item,
                103,
                System.currentTimeMillis(),
                0L);
        return notification;
    }

    /**
     * 立马尝试触发展示下一条 通知 的内容
     */
    public synchronized void refreshNow() {
        // When the switch is off, nothing changes and loopState stays as it was.
        if (!application.getNewsStore().isStickPushSwitch()) {
            return;
        }

        //防止用户点击了“刷新”按钮，进行手动刷新的时候，后台同时在进行自动轮询
        setLoopState(false);

        //先显示刷新按钮
        if (notificationViews != null && notification != null && getNotificationManager() != null) {
            // Shows the loading state right away, before the next item is ready.
            notificationViews.setTextViewText(R.id.notification_stick_push_status, application.getString(R.string.setting_stick_notification_loading));
            notificationViews.setImageViewResource(R.id.notification_stick_push_refresh, R.drawable.icon_stick_push_refresh_click);

            // Posting under the same ID updates the visible notification instead of adding a
            // second one.
            getNotificationManager().notify(StickPushReceiver.ID_STICK_PUSH, notification);
        }

        BaseNewsItem item = pollNewsItem(application);

        if (item == null) {
            //检查网络是否可用
            if (!NetworkUtils.isNetworkAvailable()) {
                // With no items and no network, the idle look is restored, which also sets
                // loopState back to true.
                showIdleNotification();
                ToastUtils.showLongToast(application, R.string.select_region_error_not_network);
            } else {
                //如果没有新闻，则异步请求新的数据
                StickPullMessageTaskMark taskMark = application.getNewsTaskPool().stickPullMessageMark();
                // The fetch reports back to receiveResult() through this object.
                application.getNewsTaskManager().stickPullMessage(this, taskMark);
            }
        } else {
            final BaseNewsItem[] items = new BaseNewsItem[1];
            items[0] = item;

            // The item is handed over as a one-element varargs array for doInBackground.
            new StickPushNotificationTask().execute(items);
        }
    }

    /**
     * 触发是否给用户更新新的消息
     */
    public synchronized void refreshIfDue() {
        if (!application.getNewsStore().isStickPushSwitch()) {
            return;
        }

        // Nothing is updated while the prefetched list is empty.
        if (application.getNewsPrefetcher().getItems().isEmpty()) {
            return;
        }

        long lastUpdateTime = application.getNewsStore().getSourceMessageTime();
        // Converts the cycle from hours to milliseconds; a cycle of 2 gives 7,200,000 ms.
        int pushInterval = application.getNewsStore().getSourceMessageCycle() * 60 * 60 * 1000;
        long timeNow = System.currentTimeMillis();

        if (timeNow - lastUpdateTime > pushInterval) {   //超过更新间隔之后
            // The time is saved before the request starts, so the next request waits a full cycle
            // whatever the result.
            application.getNewsStore().setSourceMessageTime(timeNow);       //覆盖上次更新时间

            //start update stick source news
            StickSourceMessageTaskMark taskMark = application.getNewsTaskPool().stickSourceMessageMark();
            // The result comes back through receiveResult() and shows the next polled item.
            application.getNewsTaskManager().stickSourceMessage(this, taskMark);
        }
    }

    /**
     * 显示 粘性Push 的初始状态
     */
    private void showIdleNotification() {
        // Before the first buildNotification() call there is nothing to update, so only loopState
        // is reset.
        if (notificationViews != null && notification != null && getNotificationManager() != null) {
            notificationViews.setTextViewText(R.id.notification_stick_push_status, application.getString(R.string.setting_stick_notification_change));
            notificationViews.setImageViewResource(R.id.notification_stick_push_refresh, R.drawable.icon_stick_push_refresh);

            getNotificationManager().notify(StickPushReceiver.ID_STICK_PUSH, notification);
        }
        setLoopState(true);
    }

    /**
     * 清除所有的 粘性Push
     */
    public void cancelStickNotification() {
        if (getNotificationManager() != null) {
            // Removes only the sticky notification; any alarm scheduled by scheduleAutoRefresh
            // stays set.
            getNotificationManager().cancel(StickPushReceiver.ID_STICK_PUSH);
        }
    }

    /**
     * TaskResultReceiver 解析Receipt
     */
    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object object) {
        if (taskMark instanceof StickPullMessageTaskMark) {
            // The status is read from the mark, not from the exception or the result object.
            int retCode = taskMark.getTaskStatus();

            switch (retCode) {
                case ATaskMark.HANDLE_OVER:
                    if (application.getNewsPrefetcher().getItems().isEmpty()) {
                        showIdleNotification();
                    } else {
                        // After a successful fetch the list has items, so this second refreshNow()
                        // call polls one and shows it.
                        refreshNow();
                    }
                    break;
                case ATaskMark.HANDLE_ERROR:
                    // A failed fetch leaves the old item visible in its idle state.
                    showIdleNotification();
                    break;
            }
        } else if (taskMark instanceof StickSourceMessageTaskMark) {
            // The item comes from the head of the prefetched list, as in refreshNow().
            BaseNewsItem item = pollNewsItem(application);

            final BaseNewsItem[] items = new BaseNewsItem[1];
            items[0] = item;

            new StickPushNotificationTask().execute(items);
        }
    }

    /**
     * 开始启动循环轮询
     */
    public void scheduleAutoRefresh(Context context, long delayMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), StickPushReceiver.class.getName());
        intent.setAction(StickPushReceiver.ACTION_STICK_PUSH_AUTO_REFRESH);

        // Request code 0 and the auto-refresh action match cancelAutoRefresh(), so that method
        // finds and cancels this alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first alarm fires after delayMillis, and later alarms fire every 3,600,000 ms (one
        // hour), waking the device.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, 60 * 60 * 1000, pendingIntent);
    }

    public void cancelAutoRefresh(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), StickPushReceiver.class.getName());
        intent.setAction(StickPushReceiver.ACTION_STICK_PUSH_AUTO_REFRESH);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Builds the same PendingIntent that scheduleAutoRefresh() registered so that the alarm
        // manager can match and cancel it.
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * 是否可以执行轮询操作
     */
    public boolean getLoopState() {
        return loopState;
    }

    public void setLoopState(boolean state) {
        this.loopState = state;
    }

    /**
     * Fills the views in the background, then posts the notification on the main thread.
     */
    private class StickPushNotificationTask extends RunAsyncTask<BaseNewsItem, Integer, Notification> {

        @Override
        protected Notification doInBackground(BaseNewsItem... params) {
            Notification notification = null;
            try {
                if (params != null) {
                    BaseNewsItem item = params[0];
                    // Any exception, such as a failed bitmap load, is caught here and gives a null
                    // result, so nothing is posted.
                    notification = updateNotificationWithItem(application, item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return notification;
        }

        @Override
        protected void onPostExecute(Notification notification) {
            super.onPostExecute(notification);
            try {
                if (notification != null) {
                    if (getNotificationManager() != null) {
                        // Posts under the same ID that refreshNow() and showIdleNotification()
                        // use.
                        getNotificationManager().notify(StickPushReceiver.ID_STICK_PUSH, notification);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so the manual-refresh button always works again
                // after a task finishes.
                setLoopState(true);
            }
        }
    }


}
