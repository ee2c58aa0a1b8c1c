/*
 * Receives OnePush callbacks: message payloads reach the application's push business through
 * notifyPush, one message callback is left empty, and the command callback reacts to a single
 * result pair.
 */
package com.dalneno.android.news.push;

import android.content.Context;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.peng.one.push.a_2;
import com.peng.one.push.entity.OnePushCommand;
import com.peng.one.push.entity.OnePushMsg;
import com.peng.one.push.receiver.BaseOnePushReceiver;

/**
 * 描述：OnePush推送广播接收器
 */

public class OnePushReceiver extends BaseOnePushReceiver {

    @Override
    public void a(Context context, OnePushMsg onePushMsg) {
    }

    /**
     * Forwards the message to the same notifyPush path that the JPush custom-message
     * receiver uses.
     */
    @Override
    public void b(Context context, OnePushMsg onePushMsg) {
        NewsApplication application = (NewsApplication) AMApplication.getInstance();
        if (null != application) {
            // onePushMsg.b() supplies the message argument and onePushMsg.a() the notification id;
            // nothing is sent when the application instance is null.
            application.getPushBusiness().notifyPush(application, onePushMsg.b(), onePushMsg.a());
        }
    }

    @Override
    public void a(Context context, OnePushCommand onePushCommand) {
        // Only a command whose a() is 2021 together with b() 400 calls a_2.a(); all other commands
        // are ignored.
        if (onePushCommand.a() == 2021 && onePushCommand.b() == 400) {
            a_2.a();
        }
    }
}
