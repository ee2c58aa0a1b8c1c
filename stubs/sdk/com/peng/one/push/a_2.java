// Stand-in for OnePush's facade (OnePush; not served by any registry, the project calls it under
// its obfuscated name a_2). a(Context, c) picks the push platform: it asks the listener about
// each platform in turn and keeps the first one accepted, then registers; a() registers again.
// Registration completes when the platform hands its token back (see HuaweiPushReceiver), which
// is reported to the app's receiver as a TYPE_REGISTER command result.
package com.peng.one.push;

import android.content.Context;

import com.peng.one.push.core.c;

public final class a_2 {

    public static final int PLATFORM_HMS = 101;
    public static final int PLATFORM_XIAOMI = 102;
    public static final int PLATFORM_DEFAULT = 103;

    private static final int[] CODES = {PLATFORM_HMS, PLATFORM_XIAOMI, PLATFORM_DEFAULT};
    private static final String[] NAMES = {"HMSPush", "XiaomiPush", "JPush"};

    private static Context context;
    private static int platformCode = -1;
    private static String platformName;
    private static int registerCount;

    private a_2() {
    }

    /** Initialises OnePush: chooses the platform through the listener, then registers. */
    public static synchronized void a(Context ctx, c listener) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        platformCode = -1;
        platformName = null;
        for (int i = 0; i < CODES.length; i++) {
            if (listener == null || listener.a(CODES[i], NAMES[i])) {
                platformCode = CODES[i];
                platformName = NAMES[i];
                break;
            }
        }
        a();
    }

    /** Registers (again) with the chosen platform. */
    public static synchronized void a() {
        if (context == null || platformCode < 0) {
            return;
        }
        registerCount++;
    }
}
