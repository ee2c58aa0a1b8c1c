// Stand-in for the facade of an unidentified statistics SDK (package obfuscated as com.a.a, no
// registry serves it). Members as the project calls them: a(boolean) debug flag, a(Context, c)
// init, a(Context)/b(Context) session start/end, c(Context) the stats uuid, d(Context) the
// channel, a(Context, int) a custom event. Sessions and events are counted in SharedPreferences;
// nothing is uploaded.
package com.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public final class b {

    private static final String TAG = "com.a.a";
    private static final String PREFS = "com_a_a_stats";

    private static boolean debug;
    private static c config;
    private static long sessionStart = -1;

    private b() {
    }

    public static void a(boolean debugMode) {
        debug = debugMode;
    }

    public static synchronized void a(Context context, c cfg) {
        config = cfg;
        if (debug) {
            Log.d(TAG, "init appId=" + cfg.appId);
        }
    }

    /** Session start. */
    public static synchronized void a(Context context) {
        sessionStart = System.currentTimeMillis();
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt("sessions", prefs.getInt("sessions", 0) + 1).apply();
    }

    /** Session end: adds the session length to the stored total. */
    public static synchronized void b(Context context) {
        if (sessionStart < 0) {
            return;
        }
        long length = System.currentTimeMillis() - sessionStart;
        sessionStart = -1;
        SharedPreferences prefs = prefs(context);
        prefs.edit().putLong("session_millis", prefs.getLong("session_millis", 0) + length).apply();
    }

    /** The stats uuid of this install: created once, then stored. */
    public static synchronized String c(Context context) {
        SharedPreferences prefs = prefs(context);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** The channel: the manifest meta-data "CHANNEL", or "" when it is not set. */
    public static String d(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object channel = meta != null ? meta.get("CHANNEL") : null;
            return channel != null ? String.valueOf(channel) : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Counts one occurrence of the custom event. */
    public static synchronized void a(Context context, int eventId) {
        SharedPreferences prefs = prefs(context);
        String key = "event_" + eventId;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        if (debug) {
            Log.d(TAG, "event " + eventId);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
