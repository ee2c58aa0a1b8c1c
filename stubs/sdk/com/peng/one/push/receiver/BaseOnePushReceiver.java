// Stand-in for OnePush's BaseOnePushReceiver (OnePush is not served by any registry). Push
// results reach the app's receiver as broadcasts to the app's own package (see the ACTION_*
// constants; the receiver's manifest entry lists them); onReceive hands them to the overridable
// callbacks, which keep the obfuscated names the project overrides:
// a(Context, OnePushMsg) a notification arrived, b(Context, OnePushMsg) a pass-through message
// arrived, a(Context, OnePushCommand) a command (e.g. register) finished.
package com.peng.one.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peng.one.push.entity.OnePushCommand;
import com.peng.one.push.entity.OnePushMsg;

import java.io.Serializable;

public abstract class BaseOnePushReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_NOTIFICATION = "com.peng.one.push.ACTION_RECEIVE_NOTIFICATION";
    public static final String ACTION_RECEIVE_MESSAGE = "com.peng.one.push.ACTION_RECEIVE_MESSAGE";
    public static final String ACTION_RECEIVE_COMMAND_RESULT = "com.peng.one.push.ACTION_RECEIVE_COMMAND_RESULT";
    static final String EXTRA_DATA = "onepush_data";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Object data = intent.getSerializableExtra(EXTRA_DATA);
        String action = intent.getAction();
        if (ACTION_RECEIVE_NOTIFICATION.equals(action) && data instanceof OnePushMsg) {
            a(context, (OnePushMsg) data);
        } else if (ACTION_RECEIVE_MESSAGE.equals(action) && data instanceof OnePushMsg) {
            b(context, (OnePushMsg) data);
        } else if (ACTION_RECEIVE_COMMAND_RESULT.equals(action) && data instanceof OnePushCommand) {
            a(context, (OnePushCommand) data);
        }
    }

    /** A notification was received. */
    public void a(Context context, OnePushMsg msg) {
    }

    /** A pass-through message was received. */
    public void b(Context context, OnePushMsg msg) {
    }

    /** A command finished. */
    public void a(Context context, OnePushCommand command) {
    }

    /** Hands a push result to the app's OnePush receiver. */
    public static void transmit(Context context, String action, Serializable data) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_DATA, data);
        context.sendBroadcast(intent);
    }
}
