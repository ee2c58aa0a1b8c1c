/*
 * Sets up several usage and crash reporting SDKs and forwards session and page lifecycle events to
 * each of them. The constructor registers the crabsdk component, enables its crash reporting when
 * the application allows it, and configures the other components from manifest metadata and
 * Flurry. Setup errors inside the try are printed and ignored, but a failure in the first crabsdk
 * call propagates out of the constructor.
 */
package com.dalneno.android.busybox.stat.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.a.a.b;
import com.a.a.c;
import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.android.busybox.stat.SessionTracker;
import com.dalneno.android.busybox.util.MetaDataReader;
import com.dalneno.base.android.mob.AMApplication;
import com.flurry.android.FlurryAgent;

public class SessionTrackerImpl implements SessionTracker {

    private BusyBoxApplication app;

    public SessionTrackerImpl(AMApplication app) {
        this.app = (BusyBoxApplication) app;
        com.baidu.crabsdk.a_2.a(app, "YOUR_CRAB_APP_KEY");
        if (this.app.isCrashReportEnabled()) {
            enableCrashReport();
        }
        try {
            c config = new c();
            // Both values are read from application metadata under the keys APP_ID and APP_KEY and
            // passed to the config in that order.
            config.a(MetaDataReader.readMetaData(app, "APP_ID"));
            config.a(MetaDataReader.readMetaData(app, "APP_KEY"));
            b.a(true);
            b.a(app, config);
            // Flurry captures uncaught exceptions and continues a session only if restarted within
            // 10 ms of ending.
            new FlurryAgent.Builder()
                    .withCaptureUncaughtExceptions(true)
                    .withContinueSessionMillis(10)
                    .build(app, "YOUR_FLURRY_API_KEY");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageResume(Context context) {
        // The cast requires an Activity; any other Context throws ClassCastException, and the same
        // holds for onPagePause.
        com.baidu.crabsdk.a_2.a((Activity) context);
    }

    @Override
    public void onSessionStart(final Context context) {
        if (app.getDeviceStore().isFirstStart()) {
            // On a first start this call is deferred by 3000 ms on a Handler bound to the calling
            // thread's looper, so this method must run on a thread with a looper; later starts run
            // it at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    b.a(context);
                }
            }, 3000);
        } else {
            b.a(context);
        }
        com.baidu.crabsdk.a_2.a(context);
        FlurryAgent.onStartSession(context);
    }

    @Override
    public void onPagePause(Context context) {
        com.baidu.crabsdk.a_2.b((Activity) context);
    }

    @Override
    public void onSessionEnd(Context context) {
        // Ends the session in the same three components that onSessionStart began it in.
        b.b(context);
        com.baidu.crabsdk.a_2.b(context);
        FlurryAgent.onEndSession(context);
    }

    public void enableCrashReport() {
        com.baidu.crabsdk.a_2.a(true);
    }
}
