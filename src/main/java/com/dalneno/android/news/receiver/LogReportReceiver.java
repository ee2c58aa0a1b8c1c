/*
 * Turns a broadcast whose action is the report-log-records action into a Message with what set to
 * R.id.msg_news_action_report_log_records, and passes it to the app-wide AMApplication through
 * sendMessage. A null intent or any other action is dropped. The application instance is fetched
 * once, when the receiver is constructed.
 */
package com.dalneno.android.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.DebugLog;

public class LogReportReceiver extends BroadcastReceiver {

    private AMApplication application;

    public LogReportReceiver() {
        application = AMApplication.getInstance();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DebugLog.enabled) {
            DebugLog.error("LogReportReceiver", "intent: " + intent);
        }
        if (null == intent) {
            return;
        }
        Message message = null;
        String action = intent.getAction();
        if (DebugLog.enabled) {
            DebugLog.error("LogReportReceiver", "action: " + action + " intent: " + intent);
        }
        if ("com.dalneno.buzz.ACTION_REPORT_LOG_RECORDS_NOTIFY".equals(action)) {
            message = Message.obtain();
            message.what = R.id.msg_news_action_report_log_records;
        }
        // message stays null for every action except the one above, so nothing is sent for those.
        if (null != message) {
            application.sendMessage(message);
        }
    }
}
