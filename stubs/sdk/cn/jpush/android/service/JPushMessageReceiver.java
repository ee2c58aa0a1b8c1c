// Stand-in for JPush's JPushMessageReceiver (the JPush Android SDK is not served by any
// registry). A tag / alias result arrives as a broadcast with ACTION_OPERATOR_RESULT, the
// operation in EXTRA_OPERATOR and the JPushMessage in EXTRA_MESSAGE; onReceive hands it to the
// matching callback, which subclasses override.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_OPERATOR_RESULT = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_OPERATOR = "operator";
    public static final String EXTRA_MESSAGE = "jpush_message";
    public static final String OPERATOR_TAG = "tag";
    public static final String OPERATOR_CHECK_TAG = "check_tag";
    public static final String OPERATOR_ALIAS = "alias";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_OPERATOR_RESULT.equals(intent.getAction())) {
            return;
        }
        Object extra = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (!(extra instanceof JPushMessage)) {
            return;
        }
        JPushMessage message = (JPushMessage) extra;
        String operator = intent.getStringExtra(EXTRA_OPERATOR);
        if (OPERATOR_TAG.equals(operator)) {
            onTagOperatorResult(context, message);
        } else if (OPERATOR_CHECK_TAG.equals(operator)) {
            onCheckTagOperatorResult(context, message);
        } else if (OPERATOR_ALIAS.equals(operator)) {
            onAliasOperatorResult(context, message);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
