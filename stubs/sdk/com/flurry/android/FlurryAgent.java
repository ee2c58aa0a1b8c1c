// Stand-in for Flurry Analytics' FlurryAgent (no registry serves it): keeps the configuration
// given to build() and counts sessions, continuing a session that restarts within the
// configured continue-session window. Nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static String apiKey;
    private static boolean captureUncaughtExceptions;
    private static long continueSessionMillis = 10000;
    private static int activeContexts;
    private static long lastEndTime = -1;
    private static int sessionCount;

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context) {
        if (apiKey == null) {
            Log.w(TAG, "onStartSession before build()");
            return;
        }
        if (activeContexts++ == 0) {
            long now = SystemClock.elapsedRealtime();
            if (lastEndTime < 0 || now - lastEndTime > continueSessionMillis) {
                sessionCount++;
            }
        }
    }

    public static synchronized void onEndSession(Context context) {
        if (activeContexts > 0 && --activeContexts == 0) {
            lastEndTime = SystemClock.elapsedRealtime();
        }
    }

    public static synchronized int getSessionCount() {
        return sessionCount;
    }

    public static class Builder {
        private boolean capture;
        private long continueMillis = 10000;

        public Builder() {
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            this.capture = capture;
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            this.continueMillis = millis;
            return this;
        }

        public void build(Context context, String key) {
            synchronized (FlurryAgent.class) {
                apiKey = key;
                captureUncaughtExceptions = capture;
                continueSessionMillis = continueMillis;
            }
        }
    }
}
