package com.dalneno.ad.log;

import android.util.Log;

/**
 * SDK logging over android.util.Log; nothing is written unless DEBUG is set.
 */
public class Logger {
    public static final String TAG = "DalnenoAd";
    public static boolean DEBUG = false;

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logTagged(String tag, String msg) {
        log(TAG, tag + ": " + msg);
    }

    public static void info(String msg) {
        if (DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logThrowable(String msg, Throwable tr) {
        if (DEBUG) {
            Log.w(TAG, String.valueOf(msg), tr);
        }
    }
}
