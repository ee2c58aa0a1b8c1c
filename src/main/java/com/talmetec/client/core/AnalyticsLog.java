/*
 * Writes debug lines to logcat only while AnalyticsApp.debugMode is true; otherwise the call does
 * nothing.
 */
package com.talmetec.client.core;

import android.util.Log;

/**
 * 统计日志，仅在调试模式下输出
 */
public class AnalyticsLog {

    public static void debug(String tag, String msg) {
        if (AnalyticsApp.debugMode) {
            Log.d(tag, msg);
        }
    }
}
