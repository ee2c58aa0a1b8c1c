// Stand-in for OnePush's Huawei push receiver base (OnePush/HMS are not served by any registry).
// It takes the HMS broadcasts: a token (REGISTRATION, byte[] "device_token") goes to onToken,
// which reports the registration to the app's OnePush receiver; a pass-through message (RECEIVE,
// byte[] "msg_data") is handed to the app's OnePush receiver as a message.
package com.peng.one.push.huawei.hmsagents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.peng.one.push.entity.OnePushCommand;
import com.peng.one.push.entity.OnePushMsg;
import com.peng.one.push.receiver.BaseOnePushReceiver;

import java.nio.charset.Charset;

public class HuaweiPushReceiver extends BroadcastReceiver {

    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";

    private static volatile String token;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            byte[] raw = intent.getByteArrayExtra("device_token");
            String value = raw != null ? new String(raw, Charset.forName("UTF-8")) : null;
            if (!TextUtils.isEmpty(value)) {
                onToken(context, value, extras);
            }
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            byte[] raw = intent.getByteArrayExtra("msg_data");
            if (raw != null) {
                BaseOnePushReceiver.transmit(context, BaseOnePushReceiver.ACTION_RECEIVE_MESSAGE,
                        new OnePushMsg(0, new String(raw, Charset.forName("UTF-8"))));
            }
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
        HuaweiPushReceiver.token = token;
        BaseOnePushReceiver.transmit(context, BaseOnePushReceiver.ACTION_RECEIVE_COMMAND_RESULT,
                new OnePushCommand(OnePushCommand.TYPE_REGISTER, OnePushCommand.RESULT_OK, token));
    }

    public static String getToken() {
        return token;
    }
}
