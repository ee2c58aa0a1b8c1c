/*
 * Formats a message with optional arguments and passes it to android.util.Log at a fixed level per
 * method. The many methods are aliases, several names for each level from verbose to error. None
 * of the log methods reads the switch flags; callers such as CoreComponent and ModuleManager test
 * isDebug before logging.
 */
package com.dalneno.base.android.mob;

import android.util.Log;

/**
 * Logging over android.util.Log. The switch is one flag read under three names (enabled, DEBUG,
 * isDebug); setEnabled sets all three. A message with arguments is formatted with String.format.
 */
public class DebugLog {

    /**
     * All three flags start true, so logging is on until setEnabled(false) is called.
     */
    public static boolean enabled = true;
    public static boolean DEBUG = true;
    public static boolean isDebug = true;

    /**
     * Code that reads any one of the three names sees the same value after this call.
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
        DEBUG = enable;
        isDebug = enable;
    }

    private static String text(Object msg, Object... args) {
        // A null message becomes the text null.
        String s = String.valueOf(msg);
        // With no arguments the message is used as it is, so a literal % in it needs no escaping.
        if (args == null || args.length == 0) {
            return s;
        }
        try {
            return String.format(s, args);
        } catch (Exception e) {
            // A bad pattern falls back to the raw text: text("id %d", 5) gives "id 5", but
            // text("%d", "x") gives "%d".
            return s;
        }
    }

    public static void v(String tag, Object msg, Object... args) { Log.v(tag, text(msg, args)); }
    public static void verbose(String tag, Object msg, Object... args) { Log.v(tag, text(msg, args)); }
    public static void d(String tag, Object msg, Object... args) { Log.d(tag, text(msg, args)); }
    public static void debug(String tag, Object msg, Object... args) { Log.d(tag, text(msg, args)); }
    public static void log(String tag, Object msg, Object... args) { Log.d(tag, text(msg, args)); }
    public static void logFormat(String tag, Object msg, Object... args) { Log.d(tag, text(msg, args)); }
    public static void logf(String tag, Object msg, Object... args) { Log.d(tag, text(msg, args)); }
    public static void printf(String tag, Object msg, Object... args) { Log.d(tag, text(msg, args)); }
    public static void i(String tag, Object msg, Object... args) { Log.i(tag, text(msg, args)); }
    public static void info(String tag, Object msg, Object... args) { Log.i(tag, text(msg, args)); }
    public static void infoFormat(String tag, Object msg, Object... args) { Log.i(tag, text(msg, args)); }
    public static void w(String tag, Object msg, Object... args) { Log.w(tag, text(msg, args)); }
    public static void warn(String tag, Object msg, Object... args) { Log.w(tag, text(msg, args)); }
    public static void e(String tag, Object msg, Object... args) { Log.e(tag, text(msg, args)); }
    public static void error(String tag, Object msg, Object... args) { Log.e(tag, text(msg, args)); }
    public static void logError(String tag, Object msg, Object... args) { Log.e(tag, text(msg, args)); }

    /**
     * Unlike the other methods, passes the throwable to Log so its stack trace is printed.
     */
    public static void logException(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
