// Stand-in for the Baidu CrabSDK facade (Baidu's own download SDK; its published class name is
// obfuscated, the project calls it as com.baidu.crabsdk.a_2). Members as the project calls them:
// a(Context, key) init, a(Activity)/b(Activity) page resume/pause, a(Context)/b(Context) session
// start/end, a(boolean) crash reporting. Crashes are written to files/crab/ and then handed on
// to the previous handler; nothing is uploaded.
package com.baidu.crabsdk;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public final class a_2 {

    private static Context appContext;
    private static String appKey;
    private static volatile String currentPage;
    private static long pageStart;
    private static long sessionStart = -1;
    private static boolean crashHandlerInstalled;

    private a_2() {
    }

    /** Initialises the SDK with the application and the app key. */
    public static synchronized void a(Context context, String key) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appKey = key;
    }

    /** A page (activity) comes to the front. */
    public static synchronized void a(Activity activity) {
        currentPage = activity.getClass().getName();
        pageStart = SystemClock.elapsedRealtime();
    }

    /** The page leaves the front. */
    public static synchronized void b(Activity activity) {
        if (activity.getClass().getName().equals(currentPage)) {
            currentPage = null;
        }
    }

    /** Session start. */
    public static synchronized void a(Context context) {
        sessionStart = SystemClock.elapsedRealtime();
    }

    /** Session end. */
    public static synchronized void b(Context context) {
        sessionStart = -1;
    }

    /** Enables (true) crash reporting: uncaught exceptions are written to a crash file. */
    public static synchronized void a(boolean enable) {
        if (!enable || crashHandlerInstalled) {
            return;
        }
        crashHandlerInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                writeCrash(thread, ex);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    private static void writeCrash(Thread thread, Throwable ex) {
        Context context = appContext;
        if (context == null) {
            return;
        }
        try {
            File dir = new File(context.getFilesDir(), "crab");
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".log")));
            try {
                out.println("appKey=" + appKey);
                out.println("thread=" + thread.getName());
                out.println("page=" + currentPage);
                ex.printStackTrace(out);
            } finally {
                out.close();
            }
        } catch (Exception ignored) {
            // never let crash logging throw from the crash handler
        }
    }
}
