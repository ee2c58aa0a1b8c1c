/*
 * Handles JPush broadcasts by action, and only the custom-message action reaches the application,
 * passing the message text and notification id to the push business through notifyPush. Any
 * exception thrown while reading extras or forwarding ends the call silently.
 */
package com.dalneno.android.news.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;

/**
 * 自定义接收器，接收极光推送的自定义消息
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                bundle.getString("cn.jpush.android.REGISTRATION_ID");
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                // 接收到自定义消息
                int notification_id = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                String message = bundle.getString("cn.jpush.android.MESSAGE");

                NewsApplication newsApplication = ((NewsApplication) AMApplication.getInstance());
                // When the application singleton is absent, the message is dropped.
                if (null != newsApplication) {
                    newsApplication.getPushBusiness().notifyPush(newsApplication, message, notification_id);
                }

            } else if (!"cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                "cn.jpush.android.intent.CONNECTION".equals(intent.getAction());
            }
        } catch (Exception e) {
        }
    }


}
