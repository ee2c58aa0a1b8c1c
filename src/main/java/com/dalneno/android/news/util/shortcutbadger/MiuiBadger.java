/*
 * Sets the app-icon badge count on MIUI home screens. On API 19 or later it posts a
 * minimal-priority notification and sets its message count by reflection through an
 * extraNotification object. Below 19 it tries to set a messageCount field on a reflectively
 * created android.app.MiuiNotification. If that fails, it broadcasts APPLICATION_MESSAGE_UPDATE
 * naming the app's launch component. Tapping the notification opens SplashActivity.
 */
package com.dalneno.android.news.util.shortcutbadger;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.activity.SplashActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * 小米
 */
public class MiuiBadger extends ShortcutBadger {

    @TargetApi(19)
    @Override
    protected void applyBadge(int badgeCount) throws ShortcutBadgeException {
        if (Build.VERSION.SDK_INT >= 19) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent localIntent = new Intent(context, SplashActivity.class);
            // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with request code 0 for this
            // intent before creating the new one.
            PendingIntent intent = PendingIntent.getActivity(context, 0, localIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentIntent(intent);
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);
            builder.setOngoing(false);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            builder.setSmallIcon(R.drawable.icon_small_push);
            // -2 equals NotificationCompat.PRIORITY_MIN.
            builder.setPriority(-2);
            Notification notification = builder.build();
            // Replaces the default content view with the app's own layout, whose
            // notification_layout view fires the same PendingIntent.
            notification.contentView = buildRemoteViews(intent);
            try {
                // Reflection failures are printed and ignored, so the notification is still
                // posted, just without a count.
                Field field = notification.getClass()
                        .getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                Method method = extraNotification.getClass()
                        .getDeclaredMethod("setMessageCount", new Class[]{
                                Integer.TYPE
                        });
                method.invoke(extraNotification, badgeCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With the fixed id 0, each call replaces this app's previous notification instead of
            // adding another.
            notificationManager.notify(0, notification);
        } else {
            try {
                Class miuiNotificationClass = Class.forName(
                        "android.app.MiuiNotification");
                Object miuiNotification = miuiNotificationClass.newInstance();
                Field field = miuiNotification.getClass().getDeclaredField(
                        "messageCount");
                field.setAccessible(true);
                // Zero becomes an empty string: 0 gives "" and 5 gives "5".
                field.set(miuiNotification, String.valueOf(
                        badgeCount == 0 ? "" : badgeCount));
            } catch (Exception e) {
                // Any reflection failure above falls back to this broadcast. It names the
                // component as "package/launch class" and applies the same zero-to-empty rule.
                Intent localIntent = new Intent(
                        "android.intent.action.APPLICATION_MESSAGE_UPDATE");
                localIntent.putExtra(
                        "android.intent.extra.update_application_component_name",
                        getAppPackageName()
                                + "/"
                                + getLauncherClassName());
                localIntent.putExtra(
                        "android.intent.extra.update_application_message_text",
                        String.valueOf(badgeCount == 0 ? "" : badgeCount));
                context.sendBroadcast(localIntent);
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates xiaomi_notification and routes taps on notification_layout to the given
     * PendingIntent.
     */
    private RemoteViews buildRemoteViews(PendingIntent intent) {
        RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                R.layout.xiaomi_notification);
        remoteView.setOnClickPendingIntent(R.id.notification_layout, intent);
        return remoteView;
    }

    @Override
    public List<String> getSupportedLaunchers() {
        // MIUI launcher package names checked during detection.
        return Arrays.asList("com.miui.miuilite", "com.miui.miuihome", "com.miui.miuihome2", "com.miui.mihome", "com.miui.mihome2", "com.miui.home");
    }

    protected MiuiBadger() {
        super(null);

    }
}
