/*
 * Lazy singleton that turns JPush tag, tag-check and alias operation results into debug log lines.
 * All three callbacks go through log, which ignores the context and writes only when debug logging
 * is on and a message is given.
 */
package com.dalneno.android.news.push;

import android.content.Context;

import com.dalneno.base.android.mob.DebugLog;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of JPush tag and alias operations (MyAliasOrTagReceiver) and logs them.
 */
public class PushTagAliasHandler {

    private static final String TAG = "PushTagAliasHandler";
    private static PushTagAliasHandler instance;

    /**
     * synchronized so that two first calls on different threads cannot create two instances.
     */
    public static synchronized PushTagAliasHandler getInstance() {
        if (instance == null) {
            instance = new PushTagAliasHandler();
        }
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        log("tag", message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        log("check tag", message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        log("alias", message);
    }

    /**
     * Only the error code and the sequence are logged; a null message is skipped instead of
     * failing.
     */
    private void log(String operation, JPushMessage message) {
        if (DebugLog.enabled && message != null) {
            DebugLog.debug(TAG, operation + " result: " + message.getErrorCode() + " seq: " + message.getSequence());
        }
    }
}
